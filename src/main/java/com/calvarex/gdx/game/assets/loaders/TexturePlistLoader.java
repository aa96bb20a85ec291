/*
 * Loads a TexturePlist. getDependencies parses the plist file with the chosen charset, UTF-8 by
 * default, and queues the single texture it names, found in the plist file's directory. load hands
 * that texture to the parsed data and builds the TexturePlist. The parsed data is kept in a field
 * between the two calls, so one instance handles one plist at a time, in that order.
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
import com.calvarex.gdx.graphics.g2d.TexturePlist;

public class TexturePlistLoader extends AssetLoader.SyncLoader<TexturePlist, TexturePlistLoader.TexturePlistParameters> {

    /**
     * Parsed plist data; non-null from getDependencies until load finishes.
     */
    private TexturePlist.TexturePlistData texturePlistData;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file
            , TexturePlistParameters parameter) {
        // A second getDependencies before load would overwrite the pending data, so it fails
        // instead.
        if (null != texturePlistData) {
            throw new GdxRuntimeException("texturePlistData != null");
        }
        String charset = null;
        if (null != parameter) {
            charset = parameter.charset;
        }
        // Covers both missing parameters and a charset field set to null by the caller.
        if (null == charset) {
            charset = TexturePlistParameters.DEFAULT_CHARSET;
        }
        FileHandle imagesDir = file.parent();
        texturePlistData = new TexturePlist.TexturePlistData(file, imagesDir, charset);

        // The texture path is the plist's texture file name resolved against the images directory,
        // which is the plist file's own directory.
        FileHandle textureFile = texturePlistData.getImagesDir().child(texturePlistData.getTextureFileName());

        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        // A single dependency, queued with no texture parameters.
        dependencies.add(new AssetDescriptor(Texture.class, textureFile, null));
        return dependencies;
    }

    @Override
    public TexturePlist load(AssetManager manager, FileHandle file, TexturePlistParameters parameter) {
        if (null == texturePlistData) {
            throw new GdxRuntimeException("texturePlistData == null");
        }
        // Rebuilt the same way as in getDependencies so the lookup hits the texture that was
        // queued.
        FileHandle textureFile = texturePlistData.getImagesDir().child(texturePlistData.getTextureFileName());

        Texture texture = manager.get(Texture.class, textureFile.path(), textureFile.type());
        texturePlistData.setTexture(texture);

        try {
            return new TexturePlist(texturePlistData);
        } finally {
            // Cleared even when construction throws, so the loader can start another plist.
            texturePlistData = null;
        }
    }

    @Override
    public AssetLoader<TexturePlist, TexturePlistParameters> copy() {
        return new TexturePlistLoader();
    }

    public static class TexturePlistManaged extends TextureAtlas implements AssetManaged {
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
    public static class TexturePlistParameters extends AssetParameters<TexturePlist> {
        /**
         * Serves both as the field's initial value and as the fallback in getDependencies.
         */
        public static final String DEFAULT_CHARSET = "UTF-8";
        // 编码
        public String charset = DEFAULT_CHARSET;
    }
}
