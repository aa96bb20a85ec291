/*
 * Carries per-load options; the only one here is a callback that receives the manager and the
 * loaded asset's class, path and file type.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;

/**
 * 资源加载的参数。
 *
 * @param <A> 加载资源的类型
 *
 * @see AssetLoader
 */
public class AssetParameters<A> {

    /** 该回调方法在资源加载完毕后被调用 */
    public LoadedCallback loadedCallback;

    public interface LoadedCallback {

        void finishedLoading(AssetManager assetManager, Class assetClass, String assetPath, Files.FileType assetType);

    }
}
