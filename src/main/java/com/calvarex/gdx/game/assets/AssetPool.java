/*
 * Holds named objects in a three-level map, file type to class to name, with Internal as the
 * default file type. Storing over or removing an entry disposes the old object when it is
 * Disposable, unless the caller opts out, so the pool owns what it holds. Lookups return null on
 * any missing level, findAsset gathers all objects of one class, and the font and one-pixel
 * texture getters create their object on first use and keep it in the pool. dispose releases every
 * Disposable entry and empties all levels.
 */
package com.calvarex.gdx.game.assets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.graphics.g2d.TextureDrawable;
import com.calvarex.gdx.graphics.g2d.textmap.TextmapFont;
import com.calvarex.gdx.graphics.glutils.OnePixelTexture;

/**
 * 数据池，用于管理各种数据
 */
public class AssetPool implements Disposable {

    /**
     * File type, then the class the object was stored under, then its name.
     */
    private final AssetTypeMap<ObjectMap<Class, ObjectMap<String, Object>>> assetPools;

    public AssetPool() {
        assetPools = new AssetTypeMap<>();
    }

    /**
     * 返回数据，你可以根据使用后情况自行处理。
     *
     * @param superClass 数据父类型
     * @param name       数据名字
     * @param <T>        类型
     * @return 数据或者null
     */
    public <T> T getAsset(Class<T> superClass, String name) {
        return getAsset(superClass, name, Files.FileType.Internal);
    }

    public <T> T getAsset(Class<T> superClass, String name, Files.FileType fileType) {
        ObjectMap<Class, ObjectMap<String, Object>> typePool = assetPools.get(fileType);
        if (typePool != null) {
            ObjectMap<String, Object> pool = typePool.get(superClass);
            if (pool != null) {
                // The class is only a key here; the cast is unchecked and relies on setAsset
                // having stored the object under its own declared type.
                return (T) pool.get(name);
            }
        }
        return null;
    }

    public <T> void setAsset(T object, Class<T> superClass, String name) {
        setAsset(object, superClass, name, Files.FileType.Internal, true);
    }

    public <T> void setAsset(T object, Class<T> superClass, String name, Files.FileType fileType) {
        setAsset(object, superClass, name, fileType, true);
    }

    public <T> void setAsset(T object, Class<T> superClass, String name, Files.FileType fileType, boolean disposeOld) {
        ObjectMap<Class, ObjectMap<String, Object>> typePool = assetPools.get(fileType);
        // Missing levels are created on demand, so the first store for a new file type or class
        // works.
        if (typePool == null) {
            typePool = new ObjectMap<>();
            assetPools.put(fileType, typePool);
        }
        ObjectMap<String, Object> pool = typePool.get(superClass);
        if (pool == null) {
            pool = new ObjectMap<>();
            typePool.put(superClass, pool);
        }
        Object oldObject = pool.put(name, object);
        // Storing the same instance again is not treated as a replacement, so it is not disposed.
        if (disposeOld && oldObject != null && oldObject != object) {
            if (oldObject instanceof Disposable) {
                ((Disposable) oldObject).dispose();
            }
        }
    }

    public void removeAsset(Class superClass, String name) {
        removeAsset(superClass, name, Files.FileType.Internal, true);
    }

    public void removeAsset(Class superClass, String name, Files.FileType fileType) {
        removeAsset(superClass, name, fileType, true);
    }

    public void removeAsset(Class superClass, String name, Files.FileType fileType, boolean disposeOld) {
        ObjectMap<Class, ObjectMap<String, Object>> typePool = assetPools.get(fileType);
        if (typePool != null) {
            ObjectMap<String, Object> pool = typePool.get(superClass);
            if (pool != null) {
                // Removing a missing name does nothing; by default the removed object is disposed,
                // so callers that keep using it must pass false.
                Object object = pool.remove(name);
                if (disposeOld && object != null) {
                    if (object instanceof Disposable) {
                        ((Disposable) object).dispose();
                    }
                }
            }
        }
    }

    /**
     * 查找数据
     */
    public <A> void findAsset(Class theClass, Array<A> list) {
        findAsset(theClass, null, list);
    }

    /**
     * 查找数据
     */
    public <A> void findAsset(Class<A> theClass, Files.FileType theType, Array<A> list) {
        // Walks file types in enum order, skipping all but theType when it is given; null means
        // every type.
        for (Files.FileType fileType : Files.FileType.values()) {
            if (theType != null && theType != fileType) continue;
            ObjectMap<Class, ObjectMap<String, Object>> typePool = assetPools.get(fileType);
            if (typePool != null) {
                ObjectMap<String, Object> pool = typePool.get(theClass);
                if (pool != null) {
                    for (Object object : pool.values()) {
                        // Results are appended, so existing entries in list stay and the caller
                        // clears it if needed.
                        list.add((A) object);
                    }
                }
            }
        }
    }

    /**
     * 返回默认字体提供使用
     */
    public TextmapFont getTextmapFont() {
        return getTextmapFont(TextmapFont.class.getSimpleName());
    }

    public TextmapFont getTextmapFont(String fontKeyName) {
        // Created lazily under the internal file type and the given key; the no-argument version
        // uses the class's simple name as key.
        TextmapFont textmapFont = getAsset(TextmapFont.class, fontKeyName);
        if (textmapFont == null) {
            textmapFont = new TextmapFont();
            setAsset(textmapFont, TextmapFont.class, fontKeyName);
        }
        return textmapFont;
    }

    /**
     * 这里使用一个方法获取OnePixelTexture会使用pool管理OnePixelTexture
     */
    public Texture getOnePixelTexture() {
        // Keyed by the full class name, so every caller shares one texture that the pool disposes.
        OnePixelTexture oneTexture = getAsset(OnePixelTexture.class, OnePixelTexture.class.getName());
        if (oneTexture == null) {
            oneTexture = new OnePixelTexture();
            setAsset(oneTexture, OnePixelTexture.class, OnePixelTexture.class.getName());
        }
        return oneTexture;
    }

    public TextureDrawable getOnePixelTextureDrawable() {
        // Each call wraps the shared texture in a new drawable.
        return new TextureDrawable(getOnePixelTexture());
    }

    @Override
    public void dispose() {
        for (ObjectMap<Class, ObjectMap<String, Object>> typePool : assetPools.values()) {
            for (ObjectMap<String, Object> pool : typePool.values()) {
                for (Object object : pool.values()) {
                    if (object instanceof Disposable) {
                        // Failures are swallowed so one bad object does not stop the rest from
                        // being disposed.
                        try {
                            ((Disposable) object).dispose();
                        } catch (Exception ignored) {
                        }
                    }
                }
                pool.clear();
            }
            typePool.clear();
        }
        assetPools.clear();
    }

}
