/*
 * Checks that Animate.create turns an atlas into one Animate per region name, here run and then
 * idle, with each animation's frames sorted by region index rather than by the order the regions
 * were added, and that a looping key frame lookup follows the frame duration.
 */
package com.calvarex.gdx.game.animates;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.GdxTestSupport;
import org.junit.Test;

import static org.junit.Assert.*;

public class AnimateTest {

    @Test
    public void createGivesOneAnimatePerNameWithFramesInIndexOrder() {
        GdxTestSupport.start();
        Texture texture = new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888));
        TextureAtlas atlas = new TextureAtlas();
        int[] runIndexes = {2, 0, 1};
        for (int i = 0; i < runIndexes.length; i++) {
            // The three run regions sit at x 0, 2 and 4 but carry indexes 2, 0 and 1, so sorting
            // by index puts x 2 first, then x 4, then x 0.
            atlas.addRegion("run", texture, i * 2, 0, 2, 2).index = runIndexes[i];
        }
        atlas.addRegion("idle", texture, 0, 4, 4, 4);

        Array<Animate> animates = Animate.create(atlas);
        assertEquals(2, animates.size);
        Animate run = animates.get(0);
        assertEquals("run", run.name);
        assertEquals("idle", animates.get(1).name);
        TextureRegion[] frames = run.getKeyFrames();
        // indexes 0, 1, 2 are the regions at x 2, 4, 0
        assertArrayEquals(new int[] {2, 4, 0}, new int[] {frames[0].getRegionX(), frames[1].getRegionX(), frames[2].getRegionX()});
        run.setFrameDuration(0.05f);
        // At 0.05 seconds a frame, time 0.06 falls between 0.05 and 0.10, which is the second
        // frame.
        assertSame(frames[1], run.getKeyFrame(0.06f, true));
    }
}
