/*
 * Tests the game framework's asset, pool and audio systems through one GameDriver that runs the
 * real game headlessly, with each check inside driver.run. Before any test, Gdx.audio is replaced
 * by a MockAudio that returns KeptSound and KeptMusic objects, so the tests can read back the
 * volume, looping and playing state the AudioSystem set on them. The original audio is restored
 * after the class. All tests share the driver's game, so they dispose the screens they create and
 * reset the music and sound volumes they change.
 */
package com.calvarex.gdx.game;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.assets.AssetUser;
import com.calvarex.gdx.game.audios.AudioSystem;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.GameDriver;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The asset, pool and audio systems of the running game and of its screens. */
public class GameSystemsTest {
    private static final String MENU = "data/music/menu.mp3", LEVEL = "data/music/level.mp3";
    private static final String CLICK = "data/sound/click.mp3", FIRE = "data/sound/fire.mp3";
    private static GameDriver driver;
    private static Audio headlessAudio;

    /** The headless mocks keep nothing; these keep the volume, looping and playing state set on them. */
    static class KeptMusic extends MockMusic {
        float volume;
        boolean looping, playing;

        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void stop() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setLooping(boolean isLooping) { looping = isLooping; }
        @Override public boolean isLooping() { return looping; }
        @Override public void setVolume(float volume) { this.volume = volume; }
    }

    static class KeptSound extends MockSound {
        float volume;
        boolean playing;

        /**
         * play delegates to loop, so both record the volume and set playing; the id 7 is what
         * playSound is expected to return.
         */
        @Override public long play(float volume) { return loop(volume); }
        @Override public long loop(float volume) { this.volume = volume; playing = true; return 7; }
        @Override public void stop() { playing = false; }
    }

    @BeforeClass
    public static void startGame() {
        // start returns the running application, and its audio is kept for restoreAudio because
        // Gdx.audio is overwritten next.
        headlessAudio = GdxTestSupport.start().getAudio();
        // Each call makes a new object, so every file gets its own KeptSound or KeptMusic.
        Gdx.audio = new MockAudio() {
            @Override public Sound newSound(FileHandle fileHandle) { return new KeptSound(); }
            @Override public Music newMusic(FileHandle file) { return new KeptMusic(); }
        };
        // The driver is created after the swap, so even the game's first music, such as Welcome's
        // menu music, is a KeptMusic.
        driver = new GameDriver();
    }

    @AfterClass
    public static void restoreAudio() {
        Gdx.audio = headlessAudio;
    }

    @Test
    public void anAssetIsKeptWhileAnyUserOfAnyScreenHoldsIt() {
        driver.run(() -> {
            String path = "data/image/radial.png";
            // Two screens of one game are used; holders are counted across screens, which is why b
            // can still reach a texture that a's view loaded.
            Screen a = new Screen(driver.game), b = new Screen(driver.game);
            View view = new View(a);
            Texture texture = view.getTexture(path);
            // Repeated gets, through the view or its screen, return the same texture object.
            assertSame(texture, view.getTexture(path));
            assertSame(texture, a.getTexture(path));
            // Disposing the view releases its hold, so the unload on the next line finds nothing
            // of the view's to release.
            view.dispose();
            a.getAssetSystem().unload(view, Texture.class, path); // a user that no longer holds it changes nothing
            assertTrue(a.getAssetSystem().isLoaded(Texture.class, path));
            assertSame(texture, b.getTexture(path));
            // Disposing a drops a's holds, but b still holds the texture, so the game keeps it
            // loaded and its GL handle stays nonzero.
            a.dispose();
            assertTrue(driver.game.getAssetSystem().isLoaded(Texture.class, path));
            assertNotEquals(0, texture.getTextureObjectHandle());
            // With the last holder gone, the game unloads the texture, and Texture.dispose sets
            // its handle to 0.
            b.getAssetSystem().unload(b, Texture.class, path);
            assertFalse(driver.game.getAssetSystem().isLoaded(Texture.class, path));
            assertEquals(0, texture.getTextureObjectHandle());
            b.dispose();
        });
    }

    @Test
    public void aUserHoldingManyAssetsReleasesThemAllAtOnce() {
        driver.run(() -> {
            // Every png under data/ui/img is loaded below as a Local file.
            FileHandle[] images = Gdx.files.internal("data/ui/img").list(".png");
            Screen screen = new Screen(driver.game);
            AssetUser user = new AssetUser() { };
            // through a screen's agent, then the game's; no one else holds these as Local files
            for (AssetSystem system : new AssetSystem[] {screen.getAssetSystem(), driver.game.getAssetSystem()}) {
                for (FileHandle image : images) {
                    system.get(user, Texture.class, image.path(), Files.FileType.Local);
                }
                // unload with only the user releases everything that user holds in a single call.
                system.unload(user);
                for (FileHandle image : images) {
                    // Each pass checks the game's system, so a release through the screen's system
                    // must reach the game's as well.
                    assertFalse(image.path(), driver.game.getAssetSystem().isLoaded(Texture.class, image.path(), Files.FileType.Local));
                }
            }
            screen.dispose();
        });
    }

    @Test
    public void eachClassHasItsOwnPoolWhoseObjectsAreReused() {
        driver.run(() -> {
            Screen screen = new Screen(driver.game);
            // Objects obtained through a screen come out bound to that screen.
            View view = screen.obtainObject(View.class);
            assertSame(screen, view.getScreen());
            screen.freeObject(view);
            // A ViewGroup comes from its own pool, leaving the freed view at the top of View's
            // pool for the next obtain.
            ViewGroup group = screen.obtainObject(ViewGroup.class);
            assertSame(view, screen.obtainObject(View.class));
            Vector2 vector = driver.game.obtainObject(Vector2.class);
            driver.game.freeObject(vector);
            assertSame(vector, driver.game.obtainObject(Vector2.class));

            // with samePool the first object's pool takes them all
            screen.freeObjectAll(Array.with(view, null, group), true);
            assertSame(group, screen.obtainObject(View.class));
            assertSame(view, screen.obtainObject(View.class));
            assertNotSame(group, screen.obtainObject(ViewGroup.class));

            // a new pool replaces the old one, which is cleared
            Pool<View> old = screen.getPool(View.class);
            screen.freeObject(view);
            Pool<View> pool = new Pool<View>() {
                @Override
                protected View newObject() {
                    return new View(screen);
                }
            };
            screen.setPool(View.class, pool);
            assertSame(pool, screen.getPool(View.class, 1));
            assertNotSame(view, old.obtain());

            // a pooled action goes back to its pool when its view drops it
            SequenceAction sequence = screen.obtainObject(SequenceAction.class);
            // The 0.5 s delay inside the pooled sequence ends on an update of exactly 0.5 s, which
            // finishes the sequence as well.
            sequence.addAction(driver.game.action().delay(0.5f));
            view.addAction(sequence);
            view.update(0.5f);
            assertFalse(view.hasActions());
            assertNull(sequence.getView());
            // The finished sequence went back to the screen's SequenceAction pool, so it is
            // obtained again.
            assertSame(sequence, screen.obtainObject(SequenceAction.class));
            screen.dispose();
        });
    }

    @Test
    public void musicIsHeldPerKeyAtSwitchTimesVolumeTimesItsFileScale() {
        AudioSystem audio = driver.game.getAudioSystem();
        driver.run(() -> {
            audio.stopMusics(); // Welcome's menu music
            KeptMusic level = (KeptMusic) driver.game.getMusic(LEVEL);
            KeptMusic menu = (KeptMusic) driver.game.getMusic(MENU);
            // LEVEL's scale of 0.5 times the music volume of 0.8 gives 0.4, and playMusic without
            // a callback loops.
            audio.setMusicVolumeScale(LEVEL, 0.5f);
            audio.setMusicVolume(0.8f);
            assertTrue(audio.playMusic(1, LEVEL));
            assertTrue(level.playing && level.looping);
            assertEquals(0.4f, level.volume, 1e-6f);
            // Disabling music sets the volume to 0 without stopping playback; enabling it again
            // restores 0.4.
            audio.setMusicEnable(false);
            assertEquals(0, level.volume, 0);
            assertTrue(level.playing);
            audio.setMusicEnable(true);
            assertEquals(0.4f, level.volume, 1e-6f);

            // MENU has no scale, so it plays at 0.8, and the overload with a callback leaves
            // looping off.
            audio.playMusic(2, MENU, music -> { });
            assertFalse(menu.looping);
            assertEquals(0.8f, menu.volume, 1e-6f);
            // resumeMusics plays again what was paused, not what was stopped
            audio.pauseMusic(2);
            audio.pauseMusics();
            audio.stopMusic(2);
            audio.resumeMusics();
            assertTrue(level.playing);
            assertFalse(menu.playing);
            // Stopping a key removes it, so a later pauseMusic on that key returns false.
            assertFalse(audio.hasMusic(2));
            assertFalse(audio.pauseMusic(2));
            // Playing another file under key 1 stops LEVEL and plays MENU in its place.
            audio.playMusic(1, MENU); // another file replaces the key's music
            assertFalse(level.playing);
            assertTrue(menu.playing);
            audio.stopMusics();
            // The shared game's music volume is reset for the other tests.
            audio.setMusicVolume(1);
        });
    }

    @Test
    public void soundsArePlayedPerFileAtSwitchTimesVolumeTimesItsFileScale() {
        AudioSystem audio = driver.game.getAudioSystem();
        driver.run(() -> {
            KeptSound click = (KeptSound) driver.game.getSound(CLICK);
            KeptSound fire = (KeptSound) driver.game.getSound(FIRE);
            // FIRE has not been played, so there is nothing to stop and the call returns false.
            assertFalse(audio.stopSound(FIRE));
            audio.setSoundVolume(0.5f);
            audio.setSoundVolumeScale(CLICK, 0.5f);
            // A sound volume of 0.5 times CLICK's scale of 0.5 gives 0.25, and the returned id 7
            // comes from KeptSound.loop.
            assertEquals(7, audio.playSound(CLICK, false));
            assertEquals(0.25f, click.volume, 1e-6f);
            // FIRE has no scale, so it plays at the plain 0.5.
            audio.playSound(FIRE, true);
            assertEquals(0.5f, fire.volume, 1e-6f);
            // Disabling sound stops both sounds, and while it is disabled playSound returns -1
            // without playing anything.
            audio.setSoundEnable(false);
            assertFalse(click.playing || fire.playing);
            assertEquals(-1, audio.playSound(CLICK, false));
            assertFalse(click.playing);
            audio.setSoundEnable(true);
            // The shared game's sound volume is restored for the other tests.
            audio.setSoundVolume(1);
        });
    }
}
