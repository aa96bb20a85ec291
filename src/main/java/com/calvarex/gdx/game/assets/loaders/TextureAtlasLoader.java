/*
 * Loads a texture atlas in two steps. getDependencies parses the atlas file and queues one texture
 * per page, with that page's format, mipmap and filter settings. load then attaches the loaded
 * textures to the pages and builds a managed atlas. The parsed data is held in a field between the
 * calls, so one instance loads one atlas at a time, in that order. The returned atlas ignores
 * dispose, and only disposeAsset frees it.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManaged;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class TextureAtlasLoader extends AssetLoader.SyncLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameters> {

    /**
     * Parsed atlas data; non-null only between getDependencies and the end of load.
     */
    private TextureAtlas.TextureAtlasData textureAtlasData;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager assetManager, FileHandle assetFile, TextureAtlasParameters parameter) {
        // A second getDependencies before load would overwrite the pending atlas data, so it fails
        // instead.
        if (null != textureAtlasData) {
            throw new GdxRuntimeException("textureAtlasData != null");
        }
        // Page image paths in the atlas file are resolved against the atlas file's own directory.
        FileHandle atlasFileDir = assetFile.parent();
        if (null != parameter) {
            textureAtlasData = new TextureAtlas.TextureAtlasData(assetFile, atlasFileDir, parameter.flip);
        } else {
            textureAtlasData = new TextureAtlas.TextureAtlasData(assetFile, atlasFileDir, false);
        }
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (TextureAtlas.TextureAtlasData.Page page : textureAtlasData.getPages()) {
            TextureLoader.TextureParameters textureParameters = new TextureLoader.TextureParameters();
            textureParameters.format = page.format;
            textureParameters.genMipMaps = page.useMipMaps;
            textureParameters.minFilter = page.minFilter;
            textureParameters.magFilter = page.magFilter;
            // Each texture is keyed by the page's file handle, and load fetches it by that
            // handle's path and file type.
            dependencies.add(new AssetDescriptor(Texture.class, page.textureFile, textureParameters));
        }
        return dependencies;
    }

    @Override
    public TextureAtlas load(AssetManager assetManager, FileHandle fileHandle, TextureAtlasParameters parameter) {
        if (null == textureAtlasData) {
            throw new GdxRuntimeException("textureAtlasData == null");
        }
        for (TextureAtlas.TextureAtlasData.Page page : textureAtlasData.getPages()) {
            // Every page must carry its texture before the atlas is built from the data.
            page.texture = assetManager.get(Texture.class, page.textureFile.path(), page.textureFile.type());
        }
        try {
            return new TextureAtlasManaged(textureAtlasData);
        } finally {
            // Cleared even when construction throws, so the loader can start another atlas.
            textureAtlasData = null;
        }
    }

    @Override
    public AssetLoader<TextureAtlas, TextureAtlasParameters> copy() {
        return new TextureAtlasLoader();
    }

    /**
     * Atlas type returned by load: a plain dispose() call does nothing, and disposeAsset runs the
     * real TextureAtlas disposal.
     */
    public static class TextureAtlasManaged extends TextureAtlas implements AssetManaged {
        public TextureAtlasManaged(TextureAtlas.TextureAtlasData data) {
            super(data);
        }

        @Override
        public void disposeAsset() {
            super.dispose();
        }

        @Override
        public void dispose() {
        }
    }

    /**
     * 参数
     */
    public static class TextureAtlasParameters extends AssetParameters<TextureAtlas> {
        // 翻转y轴
        public boolean flip = false;
    }
}
