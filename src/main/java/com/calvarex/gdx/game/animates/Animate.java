package com.calvarex.gdx.game.animates;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

/**
 * 有名字的帧动画。
 */
public class Animate extends Animation<TextureRegion> {

    /** 动画的名字 */
    public final String name;

    /**
     * The name is kept as given; nothing here checks it for null or for duplicates.
     */
    public Animate(String name, float frameDuration, Array<? extends TextureRegion> keyFrames) {
        super(frameDuration, keyFrames);
        this.name = name;
    }

    /**
     * Makes one animate per region name of the atlas, in the order the names first appear; the
     * frames of a name are its regions sorted by index, 0.1 s each until setFrameDuration.
     */
    public static Array<Animate> create(TextureAtlas textureAtlas) {
        ObjectMap<String, Array<TextureAtlas.AtlasRegion>> framesByName = new ObjectMap<>();
        // ObjectMap keeps no order, so this list records the order in which each name first
        // appears in the atlas.
        Array<String> names = new Array<>();
        for (TextureAtlas.AtlasRegion region : textureAtlas.getRegions()) {
            Array<TextureAtlas.AtlasRegion> frames = framesByName.get(region.name);
            if (frames == null) {
                // Typed, so that getKeyFrames gives a TextureRegion array.
                frames = new Array<>(TextureAtlas.AtlasRegion.class);
                framesByName.put(region.name, frames);
                names.add(region.name);
            }
            frames.add(region);
        }
        // Sized for one animate per distinct name.
        Array<Animate> animates = new Array<>(names.size);
        for (String name : names) {
            Array<TextureAtlas.AtlasRegion> frames = framesByName.get(name);
            // Atlas order is not frame order, so each name's frames are sorted by region index:
            // regions with indexes 2, 0, 1 play as 0, 1, 2.
            frames.sort(new Comparator<TextureAtlas.AtlasRegion>() {
                @Override
                public int compare(TextureAtlas.AtlasRegion a, TextureAtlas.AtlasRegion b) {
                    return Integer.compare(a.index, b.index);
                }
            });
            // At 0.1 s per frame, a five-frame animate lasts 0.5 s.
            animates.add(new Animate(name, 0.1f, frames));
        }
        return animates;
    }
}
