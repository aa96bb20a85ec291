/*
 * Marks the inherited dispose as deprecated and adds disposeAsset for releasing the resources an
 * implementer manages.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.utils.Disposable;

/**
 * 资源管理者。该类负责资源的销毁。
 */
public interface AssetManaged extends Disposable {

    @Override
    @Deprecated
    void dispose();

    /**
     * 销毁所管理的资源。
     */
    void disposeAsset();
}
