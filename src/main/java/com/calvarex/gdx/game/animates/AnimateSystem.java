/*
 * Keeps a registry of Animate objects keyed by their name field, filled from texture atlases or
 * added directly. The addAnimateByTextureAtlas overloads narrow down step by step: a file handle
 * becomes a path and file type, the Context turns that into a TextureAtlas, and Animate.create
 * builds what goes through add. Lookup, speed changes and removal all work by name, and the static
 * create methods return a system already filled from the given atlases.
 */
package com.calvarex.gdx.game.animates;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;

/**
 * 动画管理器。
 */

public class AnimateSystem extends ContextSystem {

    /**
     * Name to animation; a later add with the same name replaces the earlier entry.
     */
    private final ObjectMap<String, Animate> animates = new ObjectMap<>();

    public AnimateSystem(Context context) {
        super(context);
    }

    @Override
    protected void onInitialize() {
    }

    /**
     * 返回具体的动画
     *
     * @param name 动画的名字
     * @return 具体动画类或者null
     */
    public Animate get(String name) {
        return animates.get(name);
    }

    /**
     * 添加一个动画到管理器中
     *
     * @param animate 待处理的动画数据
     * @return 返回和名字相同的动画类, 可能是null
     */
    public Animate add(Animate animate) {
        // put returns the animation previously stored under this name, or null if there was none.
        return animates.put(animate.name, animate);
    }

    public void add(Array<Animate> list) {
        // Added in array order, so for duplicate names the last one in the list wins.
        for (Animate animate : list) {
            add(animate);
        }
    }

    /**
     * 移除一个动画
     *
     * @param name 待删除的动画数据
     * @return 返回和名字相同的动画类, 可能是null
     */
    public Animate remove(String name) {
        return animates.remove(name);
    }

    public Animate remove(Animate animate) {
        return remove(animate.name);
    }

    /**
     * 重新定义一个播放速度
     */
    public void setDuration(String name, float frameDuration) {
        Animate animate = animates.get(name);
        if (animate != null) {
            animate.setFrameDuration(frameDuration);
        } else {
            // A missing name only logs an error; no exception is thrown and nothing changes.
            Gdx.app.error(Gdx.class.getSimpleName(), "animate " + name + " not found.");
        }
    }

    /**
     * 从文件讲载animate数据，并加入管理器
     *
     * @param fileHandle 文件
     */
    public void addAnimateByTextureAtlas(FileHandle fileHandle) {
        addAnimateByTextureAtlas(fileHandle.path(), fileHandle.type());
    }

    /**
     * 从文件讲载animate数据，并加入管理器
     *
     * @param internalPath 文件名（相对应用包）
     */
    public void addAnimateByTextureAtlas(String internalPath) {
        // A path given without a type is resolved as an internal, packaged file.
        addAnimateByTextureAtlas(internalPath, Files.FileType.Internal);
    }

    /**
     * 从文件讲载animate数据，并加入管理器
     *
     * @param path 文件名
     * @param type 文件类型
     */
    public void addAnimateByTextureAtlas(String path, Files.FileType type) {
        addAnimateByTextureAtlas(getBaseContext().getTextureAtlas(path, type));
    }

    /**
     * 添加TextureAtlas动画到动画管理器中
     */
    public void addAnimateByTextureAtlas(TextureAtlas textureAtlas) {
        add(Animate.create(textureAtlas));
    }

    /**
     * 恢复到初始状态
     */
    public void clear() {
        // Only drops the map entries; the Animate objects and their atlases are not disposed here.
        animates.clear();
    }

    // ------------- 静态方法

    public static AnimateSystem create(Context context, TextureAtlas textureAtlas) {
        AnimateSystem animateSystem = new AnimateSystem(context);
        animateSystem.addAnimateByTextureAtlas(textureAtlas);
        return animateSystem;
    }

    public static AnimateSystem create(Context context, TextureAtlas... atlases) {
        AnimateSystem animateSystem = new AnimateSystem(context);
        // Atlases are added in argument order, so when two atlases yield animations of the same
        // name, the one from the later atlas wins.
        for (TextureAtlas atlas : atlases) {
            animateSystem.addAnimateByTextureAtlas(atlas);
        }
        return animateSystem;
    }
}
