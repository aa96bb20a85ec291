package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * 资源加载器。
 */
abstract public class AssetLoader<A, P extends AssetParameters<A>> {

    // 不允许自定义AssetLoader，请继承SyncLoader/AsyncLoader
    private AssetLoader() {
    }

    /** 异步加载资源,在其他线程加载，方便用户进行界面管理.*/
    abstract public static class AsyncLoader<A, P extends AssetParameters<A>> extends AssetLoader<A, P> {

        /**
         * The private AssetLoader constructor means only the nested AsyncLoader and SyncLoader can
         * extend it directly.
         */
        public AsyncLoader() {
            super();
        }

        /**
         * 异步加载资源。
         *
         * @param manager   资源管理器
         * @param file      需要加载的资源
         * @param parameter 资源加载时候的参数
         */
        abstract public void loadAsync(AssetManager manager, FileHandle file, P parameter);

        /**
         * 第一次异步加载之后会被来自主线程调用，来完成最后的时候载入。
         *
         * @param manager   资源管理器
         * @param file      需要加载的资源
         * @param parameter 资源加载时候的参数
         * @return 加载成功后的资源
         */
        abstract public A loadSync(AssetManager manager, FileHandle file, P parameter);

        /**
         * 回去该资源依赖的其他资源，资源将在前台加载，判断是否加载完成使用isFinishLoading().
         *
         * @param manager   manager of this class. can be used to load
         *                  dependencies.
         * @param file      the handle of the asset to load.
         * @param parameter the parameter to use for loading the asset.
         */
        abstract public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, P parameter);
    }

    /** 资源将在UI线程同步加载. */
    abstract public static class SyncLoader<A, P extends AssetParameters<A>> extends AssetLoader<A, P> {

        /**
         * Loaders that are not split into an async part and a sync part extend this class.
         */
        public SyncLoader() {
            super();
        }

        /**
         * Load the asset and the potential dependencies. return the resource.
         *
         * @param manager   manager of this class. can be used to load
         *                  dependencies.
         * @param file      the handle of the asset to load.
         * @param parameter the parameter to use for loading the asset.
         */
        abstract public A load(AssetManager manager, FileHandle file, P parameter);

        /**
         * Returns a list of {@link AssetDescriptor} instances describing the
         * dependencies of the asset this {@link SyncLoader} is loading.
         *
         * @param manager   manager of this class. can be used to load
         *                  dependencies.
         * @param file      the handle of the asset to load.
         * @param parameter the parameter to use for loading the asset.
         * @return an array of dependencies.
         */
        abstract public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, P parameter);
    }

    /**
     * 创建该加载器的一个副本。
     */
    abstract public AssetLoader<A, P> copy();
}
