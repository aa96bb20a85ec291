/*
 * Loads a particle effect whose emitter images are separate assets. getDependencies reads the
 * effect file into a managed effect and maps the first image of each emitter to an asset sign: a
 * texture beside the effect file by default, or whatever the optional image provider returns. It
 * then queues those assets. load fetches each asset and gives the emitter a sprite made from the
 * texture or from a named atlas region. The effect and the emitter-to-sign map live in fields
 * between the two calls, so one instance loads one effect at a time, in that order.
 */
package com.calvarex.gdx.game.assets.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.assets.AssetDescriptor;
import com.calvarex.gdx.game.assets.AssetLoader;
import com.calvarex.gdx.game.assets.AssetManaged;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.assets.AssetParameters;
import com.calvarex.gdx.game.assets.AssetSign;

import java.io.File;

public class ParticleEffectLoader extends AssetLoader.SyncLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameters> {

    /**
     * Filled in getDependencies with one entry per emitter that has an image path, read in load,
     * and cleared in load's finally.
     */
    private final ObjectMap<ParticleEmitter, AssetSign> imageSigns = new ObjectMap<ParticleEmitter, AssetSign>();
    /**
     * Effect being loaded; non-null from the end of getDependencies until load returns or fails.
     */
    private ParticleEffect particleEffect;

    @Override
    public Array<AssetDescriptor> getDependencies(AssetManager manager, FileHandle file
            , ParticleEffectParameters parameter) {
        // A second getDependencies before load would replace the pending effect, so it fails
        // instead.
        if (null != particleEffect) {
            throw new GdxRuntimeException("particleEffect != null");
        }
        // The managed subclass is used so a plain dispose() call by users does nothing and only
        // the asset manager can free it. It is kept only once its file has been read.
        ParticleEffect particleEffect = new ParticleEffectManaged();
        particleEffect.loadEmitters(file);
        this.particleEffect = particleEffect;

        ImageProvider imageProvider = null;
        if (null != parameter) {
            imageProvider = parameter.provider;
        }
        // 特效图片被放到跟特效同一个文件夹下
        FileHandle dir = file.parent();
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (ParticleEmitter particleEmitter : particleEffect.getEmitters()) {
            // Only the first image path of an emitter is used; an emitter without image paths gets
            // neither a dependency nor a map entry.
            String imagePath = particleEmitter.getImagePaths().size > 0 ? particleEmitter.getImagePaths().first() : null;
            if (null == imagePath) {
                continue;
            }
            // Separators are unified to slashes so the file name below is split off the same way
            // whatever separator the effect file stored.
            imagePath = imagePath.replace('\\', '/');

            // 拿到文件名
            String imageName = new File(imagePath).getName();
            // Any directory stored in the effect file is dropped, e.g. "fx/spark.png" is looked
            // for as "spark.png" beside the effect file.
            FileHandle imageFile = dir.child(imageName);
            AssetSign imageSign = null;
            if (null != imageProvider) {
                imageSign = imageProvider.getImageSign(imageFile);
            }
            // With no provider, or a provider that returns null, the image falls back to a Texture
            // at that file with the effect file's file type.
            if (null == imageSign) {
                imageSign = AssetSign.get(Texture.class, imageFile.path(), imageFile.type());
            }
            // No parameters are passed, so the dependency loads with its own loader's defaults.
            dependencies.add(manager.getAssetDescriptor(imageSign.assetClass, imageSign.assetPath
                    , imageSign.assetType, null));
            imageSigns.put(particleEmitter, imageSign);
        }
        return dependencies;
    }

    @Override
    public ParticleEffect load(AssetManager manager, FileHandle file, ParticleEffectParameters parameter) {
        if (null == particleEffect) {
            throw new GdxRuntimeException("particleEffect == null");
        }
        // State is cleared on the way out, also when an emitter fails, so the loader is ready for
        // the next effect.
        try {
            // Emitters are walked in the same order and with the same skip rule as in
            // getDependencies, so each emitter with an image is expected to have a sign.
            for (ParticleEmitter particleEmitter : particleEffect.getEmitters()) {
                String imagePath = particleEmitter.getImagePaths().size > 0 ? particleEmitter.getImagePaths().first() : null;
                if (null == imagePath) {
                    continue;
                }
                AssetSign imageSign = imageSigns.get(particleEmitter);
                if (null == imageSign) {
                    throw new GdxRuntimeException("imageSign == null");
                }
                // The sign's class decides how the sprite is made; only Texture and TextureAtlas
                // are handled, and any other class fails the load.
                if (imageSign.assetClass.equals(Texture.class)) {
                    Texture texture = (Texture) manager.get(imageSign.assetClass, imageSign.assetPath, imageSign.assetType);
                    particleEmitter.setSprites(Array.with(new Sprite(texture)));
                } else if (imageSign.assetClass.equals(TextureAtlas.class)) {
                    TextureAtlas textureAtlas = (TextureAtlas) manager.get(imageSign.assetClass, imageSign.assetPath, imageSign.assetType);
                    // For an atlas the region name is the file name without directory and last
                    // extension, e.g. "fx\\spark.png" gives "spark" and "a.b.png" gives "a.b"; a
                    // name without a dot is used as is.
                    imagePath = imagePath.replace('\\', '/');
                    String imageName = new File(imagePath).getName();
                    // 去掉后缀
                    int dotIndex = imageName.lastIndexOf('.');
                    if (-1 != dotIndex) {
                        imageName = imageName.substring(0, dotIndex);
                    }
                    Sprite sprite = textureAtlas.createSprite(imageName);
                    // createSprite returns null when the atlas has no region of that name, which
                    // fails the load here.
                    if (null == sprite) {
                        throw new GdxRuntimeException("sprite == null");
                    }
                    particleEmitter.setSprites(Array.with(sprite));
                } else {
                    throw new GdxRuntimeException("image sign asset class type error.");
                }
            }
            return particleEffect;
        } finally {
            particleEffect = null;
            imageSigns.clear();
        }
    }

    @Override
    public AssetLoader<ParticleEffect, ParticleEffectParameters> copy() {
        return new ParticleEffectLoader();
    }

    /**
     * 图片提供者
     */
    public interface ImageProvider {
        /**
         * Returns the asset sign to load for an image file, or null to use the default texture
         * beside the effect.
         */
        public AssetSign getImageSign(FileHandle imageFile);
    }

    public static class ParticleEffectManaged extends ParticleEffect implements AssetManaged {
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
    public static class ParticleEffectParameters extends AssetParameters<ParticleEffect> {
        /**
         * Optional; when null every emitter image is loaded as a Texture from the effect file's
         * directory.
         */
        public ImageProvider provider;
    }
}
