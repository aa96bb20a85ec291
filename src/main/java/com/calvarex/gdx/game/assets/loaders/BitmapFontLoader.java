/*
 * Loads a bitmap font in two phases: getDependencies parses the font descriptor and queues one
 * texture per page image, and loadSync wraps those textures in regions and builds the font. The
 * parsed font data waits in a field between the two calls. Because of that, one instance handles
 * one font at a time, and getDependencies must come before loadSync. Without parameters the font
 * is parsed unflipped and the page textures get default texture parameters.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class BitmapFontLoader extends AssetLoader.AsyncLoader<BitmapFont, BitmapFontLoader.BitmapFontParameters> {
    /**
     * Font data parsed in getDependencies and consumed by loadSync; a non-null value means a font
     * is between the two phases.
     */
    private BitmapFont.BitmapFontData bitmapFontData;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, BitmapFontParameters parameter) {
        // A second getDependencies before loadSync would overwrite the pending font's data, so it
        // fails instead.
        if (null != bitmapFontData) {
            throw new GdxRuntimeException("bitmapFontData != null");
        }
        // Parsing happens here rather than in a load method because the page image paths are
        // needed to declare the dependencies.
        bitmapFontData = new BitmapFont.BitmapFontData(file, null != parameter ? parameter.flip : false);
        int imagePathsLength = bitmapFontData.getImagePaths().length;
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>(imagePathsLength);
        for (int i = 0; i < imagePathsLength; ++i) {
            // Each page gets its own parameter object; mipmap and filter settings are copied only
            // when font parameters exist, otherwise the texture parameter defaults apply.
            TextureLoader.TextureParameters textureParameters = new TextureLoader.TextureParameters();
            if (null != parameter) {
                textureParameters.genMipMaps = parameter.genMipMaps;
                textureParameters.minFilter = parameter.minFilter;
                textureParameters.magFilter = parameter.magFilter;
            }
            // The texture is registered under the page path read from the font file and with the
            // font file's own file type, the same key loadSync uses to fetch it.
            dependencies.add(manager.getAssetDescriptor(Texture.class
                    , bitmapFontData.getImagePath(i), file.type(), textureParameters));
        }
        return dependencies;
    }

    /**
     * Empty: no work runs in the asynchronous phase, since parsing already happened in
     * getDependencies.
     */
    @Override
    public void loadAsync(AssetManager manager, FileHandle file, BitmapFontParameters parameter) {
    }

    @Override
    public BitmapFont loadSync(AssetManager manager, FileHandle file, BitmapFontParameters parameter) {
        if (null == bitmapFontData) {
            throw new GdxRuntimeException("bitmapFontData == null");
        }
        // Regions are added in page index order, so region i belongs to page i of the font data.
        int imagePathsLength = bitmapFontData.getImagePaths().length;
        Array<TextureRegion> images = new Array<TextureRegion>(imagePathsLength);
        for (int i = 0; i < imagePathsLength; ++i) {
            images.add(new TextureRegion(
                    manager.get(Texture.class, bitmapFontData.getImagePath(i), file.type())));
        }
        try {
            // The true flag makes the font use integer positions; the finally clears the field
            // even if construction throws, so the next font can start.
            return new BitmapFont(bitmapFontData, images, true);
        } finally {
            bitmapFontData = null;
        }
    }

    @Override
    public AssetLoader<BitmapFont, BitmapFontParameters> copy() {
        return new BitmapFontLoader();
    }

    /**
     * 参数
     */
    public static class BitmapFontParameters extends AssetParameters<BitmapFont> {
        // 是否垂直翻转它的Y轴，默认是false
        public boolean flip = false;
        // 纹理参数
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
    }
}
