/*
 * Checks how PreferencesUtils copies fields of a class or an object to and from libGDX Preferences
 * stores. The stores are fetched by name through the same utility, so each test can read the raw
 * keys that were written. setUp starts the headless support, clears both stores and resets Saved's
 * statics. Static fields outlive a single test, so this gives every test the same starting values.
 * tearDown clears and flushes both stores, so nothing written here persists into the next run.
 */
package com.calvarex.gdx.utils;

import com.badlogic.gdx.Preferences;
import com.calvarex.gdx.GdxTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PreferencesUtilsTest {

    /** Static fields as a game's save data keeps them, and instance fields for the object form. */
    static class Saved {
        // null array: fails, is logged, and the fields after it still go through
        static int[] none;
        static int score;
        static float speed;
        static boolean sound;
        static long time;
        static String name;
        static Integer best;
        /**
         * Final array: its elements are written under chips0..chips2 and loaded back into this
         * same array, as the chips1 and {1, 2, 3} checks show.
         */
        static final int[] chips = new int[3];
        static String[] tags;
        /**
         * A double is not written, so after load it keeps whatever value it was given last.
         */
        static double unsupported;
        /**
         * A final field that is not an array is skipped; no LIMIT key appears.
         */
        static final int LIMIT = 1;

        int level;
        final float[] laps = new float[2];
        Boolean muted;

        /**
         * Restores the statics before each test, because a save and load in one test would
         * otherwise leave its values for the next.
         */
        static void reset() {
            score = 5;
            speed = 1.5f;
            sound = true;
            time = 7L;
            name = "boat";
            // Null is not written, so the later load leaves the 4 the test puts here.
            best = null;
            chips[0] = 1;
            chips[1] = 2;
            chips[2] = 3;
            // The null second element writes no tags1 key, so a load keeps whatever sits at index
            // 1, here "kept".
            tags = new String[] {"a", null};
            unsupported = 2.5;
        }
    }

    private Preferences store;
    private Preferences named;

    @Before
    public void setUp() {
        GdxTestSupport.start();
        // The no-name save writes into "Preferences"; the named store lets the object test check
        // that nothing leaks into that store.
        store = PreferencesUtils.get("Preferences");
        named = PreferencesUtils.get("PreferencesUtilsTest");
        store.clear();
        named.clear();
        Saved.reset();
    }

    @After
    public void tearDown() {
        store.clear();
        store.flush();
        named.clear();
        named.flush();
    }

    @Test
    public void staticFieldsSaveAndLoadBack() {
        PreferencesUtils.save(Saved.class);
        // Array elements are keyed by the field name plus the index: chips[1] = 2 is stored as
        // chips1.
        assertEquals(2, store.getInteger("chips1"));
        // null values, finals that are no arrays, instance fields and unsupported types are left out
        assertFalse(store.contains("best"));
        assertFalse(store.contains("tags1"));
        assertFalse(store.contains("LIMIT"));
        assertFalse(store.contains("level"));
        assertFalse(store.contains("unsupported"));

        // Every field is changed after the save. Fields with a key must come back, and fields
        // without one keep the changed value: best 4, tags[1] "kept", unsupported 0.
        Saved.score = 0;
        Saved.speed = 0;
        Saved.sound = false;
        Saved.time = 0;
        Saved.name = null;
        Saved.best = 4;
        Saved.chips[1] = 0;
        Saved.tags = new String[] {"x", "kept"};
        Saved.unsupported = 0;
        PreferencesUtils.load(Saved.class);
        assertEquals(5, Saved.score);
        assertEquals(1.5f, Saved.speed, 0);
        assertTrue(Saved.sound);
        assertEquals(7L, Saved.time);
        assertEquals("boat", Saved.name);
        assertEquals(Integer.valueOf(4), Saved.best);
        assertArrayEquals(new int[] {1, 2, 3}, Saved.chips);
        assertArrayEquals(new String[] {"a", "kept"}, Saved.tags);
        assertEquals(0, Saved.unsupported, 0);
    }

    @Test
    public void prefixSelectsStaticFields() {
        // Prefix "s" writes score, speed and sound, but not name or chips.
        PreferencesUtils.save(Saved.class, "s");
        assertTrue(store.contains("score"));
        assertTrue(store.contains("sound"));
        assertFalse(store.contains("name"));
        assertFalse(store.contains("chips0"));

        Saved.score = 0;
        Saved.speed = 0;
        // Prefix "sp" loads only speed: score stays at its changed 0 even though its key is
        // stored.
        PreferencesUtils.load(Saved.class, "sp");
        assertEquals(0, Saved.score);
        assertEquals(1.5f, Saved.speed, 0);
    }

    @Test
    public void objectFieldsSaveAndLoadBackInANamedStore() {
        final Saved saved = new Saved();
        saved.level = 3;
        saved.laps[1] = 9.5f;
        saved.muted = true;
        // Only instance fields starting with "l" (level, laps) go into the named store: muted
        // fails the prefix, and static fields such as score are not written. The default store
        // stays empty.
        PreferencesUtils.save(saved, "PreferencesUtilsTest", "l");
        assertFalse(named.contains("muted"));
        assertFalse(named.contains("score"));
        assertTrue(store.get().isEmpty());

        final Saved loaded = new Saved();
        loaded.muted = false;
        // A null prefix loads every field that has a key. muted has none, so it keeps the false
        // set just before.
        PreferencesUtils.load("PreferencesUtilsTest", loaded, null);
        assertEquals(3, loaded.level);
        assertArrayEquals(new float[] {0, 9.5f}, loaded.laps, 0);
        assertEquals(Boolean.FALSE, loaded.muted);
    }
}
