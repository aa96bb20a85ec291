/*
 * Receives the descriptor of an asset together with the throwable raised for it.
 */
package com.calvarex.gdx.game.assets;

/** 加载资源过程中的异常监听者
 *  载入资源过程中可能会发生错误，监听者可以处理这些错误。
 **/
public interface AssetErrorListener {
    void error(AssetDescriptor asset, Throwable throwable);
}
