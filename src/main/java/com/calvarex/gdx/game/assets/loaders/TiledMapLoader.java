/*
 * Loads a Tiled TMX map in one synchronous step by handing it to libGDX's TmxMapLoader. Every file
 * name that TmxMapLoader asks for is resolved through the asset manager using the map file's file
 * type. No dependencies are declared, so TmxMapLoader loads the tileset images itself instead of
 * queuing them as separate assets.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class TiledMapLoader extends AssetLoader.SyncLoader<TiledMap, TiledMapLoader.TiledMapParameters> {

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, TiledMapParameters parameter) {
        // Null declares no managed dependencies; tileset images are handled inside TmxMapLoader.
        return null;
    }

    @Override
    public TiledMap load(final AssetManager manager, final FileHandle file, TiledMapParameters parameter) {
        TmxMapLoader.Parameters params = null;
        if (null != parameter) {
            params = parameter.parameters;
        }
        // Without parameters, or with a null TMX parameter object, a default set with linear min
        // and mag texture filters is used.
        if (null == params) {
            params = new TmxMapLoader.Parameters();
            params.textureMagFilter = Texture.TextureFilter.Linear;
            params.textureMinFilter = Texture.TextureFilter.Linear;
        }
        // The resolver also receives the map path itself, so the map and its referenced files are
        // all resolved via manager.getAssetFile with the map's file type.
        return new TmxMapLoader(new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return manager.getAssetFile(fileName, file.type());
            }
        }).load(file.path(), params);
    }

    @Override
    public AssetLoader<TiledMap, TiledMapParameters> copy() {
        return new TiledMapLoader();
    }

    /**
     * 参数
     */
    public static class TiledMapParameters extends AssetParameters<TiledMap> {
        // Tmx 加载参数
        TmxMapLoader.Parameters parameters;
    }
}
