/*
 * Writes a one-emitter particle effect whose image path is a Windows path, loads it through
 * AssetManager and checks that the image is found by its file name in the effect's folder and
 * shared with a directly loaded Texture. ParticlePool then hands out PooledEffect copies with
 * emitters of their own but the same texture, and a freed copy is the next one obtained.
 */
package com.calvarex.gdx.game.particles;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.game.assets.AssetManager;
import com.calvarex.gdx.game.particles.ParticlePool.PooledEffect;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.StringWriter;

import static org.junit.Assert.*;

public class ParticlePoolTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void poolsCopiesOfAnEffectLoadedWithTheImageBesideIt() throws Exception {
        GdxTestSupport.start();
        String dir = temp.getRoot().getAbsolutePath() + "/";
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(new FileHandle(dir + "dot.png"), pixmap);
        pixmap.dispose();
        // The effect is built in code and written with ParticleEffect.save, in the format the
        // loader reads back.
        ParticleEffect saved = new ParticleEffect();
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setName("one");
        // as an editor on Windows writes it: only the file name counts
        emitter.setImagePaths(Array.with("C:\\fx\\dot.png"));
        saved.getEmitters().add(emitter);
        StringWriter writer = new StringWriter();
        saved.save(writer);
        new FileHandle(dir + "fx.p").writeString(writer.toString(), false);

        AssetManager manager = new AssetManager();
        ParticleEffect effect = manager.get(ParticleEffect.class, dir + "fx.p", FileType.Absolute);
        // Getting dot.png after the effect returns the texture the effect's sprite already uses.
        Texture dot = manager.get(Texture.class, dir + "dot.png", FileType.Absolute);
        assertSame(dot, effect.getEmitters().first().getSprites().first().getTexture());

        ParticlePool pool = new ParticlePool(effect);
        PooledEffect first = pool.obtain();
        // The pooled copy has its own emitters, not the template's.
        assertNotSame(effect.getEmitters().first(), first.getEmitters().first());
        assertSame(dot, first.getEmitters().first().getSprites().first().getTexture());
        first.free();
        // free returns the copy to its pool, so the next obtain gives it back, and the one after
        // that must make a new copy.
        assertSame(first, pool.obtain());
        assertNotSame(first, pool.obtain());
        manager.dispose();
    }
}
