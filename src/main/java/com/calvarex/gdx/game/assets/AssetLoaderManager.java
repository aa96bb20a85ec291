package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * 资源加载器管理器
 */
public class AssetLoaderManager {

    /**
     * The outer key is the asset class and the inner key is a file-name suffix; the empty string
     * is the loader used when no suffix applies.
     */
    private final ObjectMap<Class, ObjectMap<String, AssetLoader>> assetLoaders
            = new ObjectMap<>();

    /**
     * 获取指定类型的资源加载器<code>AssetLoader</code>。
     *
     * @param type the type of the asset.
     * @return <code>AssetLoader</code>或null。
     */
    public <A> AssetLoader getLoader(final Class<A> type) {
        return getLoader(type, null);
    }

    /**
     * 获取指定类型的资源加载器<code>AssetLoader</code>。
     *
     * @param type     the type of the asset.
     * @param fileName 资源的名称（可以为空）.
     * @return <code>AssetLoader</code>或null。
     */
    @SuppressWarnings("unchecked")
    public <A> AssetLoader getLoader(final Class<A> type, final String fileName) {

        if (type == null) {
            throw new IllegalArgumentException("asset class cannot be null.");
        }

        final ObjectMap<String, AssetLoader> loaders = assetLoaders.get(type);
        if (loaders == null || loaders.size < 1) {
            return null;
        }
        // A null name returns only the loader stored under the empty suffix, never a
        // suffix-specific one.
        if (fileName == null) {
            return loaders.get("");
        }

        // pick the loader with the most specific suffix.
        AssetLoader result = null;
        // The longest key that ends the name wins, e.g. ".atlas" (6) beats "" (0) for "ui.atlas".
        // Starting at -1 lets the empty key match every name.
        int currentSuffixLen = -1;
        for (final ObjectMap.Entry<String, AssetLoader> entry : loaders.entries()) {
            String key = entry.key;
            int entryLen = key.length();
            if (entryLen > currentSuffixLen && fileName.endsWith(key)) {
                currentSuffixLen = entryLen;
                result = entry.value;
            }
        }
        return result;

    }

    /**
     * 设置一个指定类型的加载器.
     *
     * @param type   文件类型
     * @param loader 文件加载
     */
    public <A, P extends AssetParameters<A>>
    void setLoader(final Class<A> type, final AssetLoader<A, P> loader) {
        setLoader(type, null, loader);
    }

    /**
     * 设置一个指定类型的加载器.
     *
     * @param type   文件类型
     * @param suffix 文件后缀名（可能为空）
     * @param loader 加载器
     */
    public <A, P extends AssetParameters<A>>
    void setLoader(final Class<A> type, final String suffix, final AssetLoader<A, P> loader) {
        if (type == null) {
            throw new IllegalArgumentException("asset class cannot be null.");
        }
        if (loader == null) {
            throw new IllegalArgumentException("asset loader cannot be null.");
        }
        // A null suffix is stored as "", so it becomes the default for the type; setting it again
        // replaces the earlier loader.
        String fixedSuffix = suffix == null ? "" : suffix;
        if (assetLoaders.get(type) == null) {
            assetLoaders.put(type, new ObjectMap<String, AssetLoader>());
        }
        assetLoaders.get(type).put(fixedSuffix, loader);
    }
}
