/*
 * Loads a texture in two phases: loadAsync decodes the image into prepared texture data, and
 * loadSync builds a managed texture from it and applies filter and wrap settings. The data passes
 * between the phases through a field, so one instance handles one texture at a time, and loadAsync
 * must come before loadSync. A texture has no dependencies. Its dispose does nothing, and
 * disposeAsset releases it.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManaged;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;

public class TextureLoader extends AssetLoader.AsyncLoader<Texture, TextureLoader.TextureParameters> {

    /**
     * Prepared data handed from loadAsync to loadSync; null when no texture is pending.
     */
    private TextureData textureData;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file, TextureParameters parameter) {
        // Null declares that a texture depends on no other asset.
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, FileHandle file, TextureParameters parameter) {
        // A second loadAsync before loadSync would drop the pending data, so it fails instead.
        if (null != textureData) {
            throw new GdxRuntimeException("textureData != null");
        }
        // Without parameters the format stays null, leaving the choice to TextureData.Factory, and
        // mipmaps are off.
        Pixmap.Format format = null;
        boolean genMipMaps = false;
        if (null != parameter) {
            format = parameter.format;
            genMipMaps = parameter.genMipMaps;
        }
        TextureData textureData = TextureData.Factory.loadFromFile(file, format, genMipMaps);
        // Data is prepared here so only the Texture creation itself remains for loadSync. It is
        // kept only once prepared, so an image that fails to decode does not block the next load.
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        this.textureData = textureData;
    }

    @Override
    public Texture loadSync(AssetManager manager, FileHandle file, TextureParameters parameter) {
        if (null == textureData) {
            throw new GdxRuntimeException("textureData == null");
        }
        TextureData textureData = this.textureData;
        // Cleared before the build, so a texture that fails to build does not block the next load.
        this.textureData = null;
        // The managed subclass yields a texture whose own dispose is a no-op.
        Texture texture = new TextureManaged(textureData);
        // With parameters, both filter and wrap come from them; without, filters are set to linear
        // and wrap keeps the Texture default.
        if (null != parameter) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        } else {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return texture;
    }

    @Override
    public AssetLoader<Texture, TextureParameters> copy() {
        return new TextureLoader();
    }

    public static class TextureManaged extends Texture implements AssetManaged {
        public TextureManaged(TextureData data) {
            super(data);
        }

        @Override
        public void disposeAsset() {
            super.dispose();
        }

        /**
         * Empty so a user's dispose call leaves the texture alive; disposeAsset does the real
         * release.
         */
        @Override
        public void dispose() {
        }
    }

    /**
     * 参数
     */
    public static class TextureParameters extends AssetParameters<Texture> {
        // 纹理格式
        public Pixmap.Format format = null;
        // 生成mipmaps
        public boolean genMipMaps = false;
        // 缩小过滤方式
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
        // 放大过滤方式
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
        // 纹理的u轴包裹模式
        public Texture.TextureWrap wrapU = Texture.TextureWrap.ClampToEdge;
        // 纹理的v轴包裹模式
        public Texture.TextureWrap wrapV = Texture.TextureWrap.ClampToEdge;
    }
}
