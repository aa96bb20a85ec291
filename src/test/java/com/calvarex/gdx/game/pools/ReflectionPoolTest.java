/*
 * Checks how ReflectionPool picks a constructor from explicit parameter classes or from the
 * arguments' own types, falling back to the no-arg constructor, and how it recycles Poolable
 * objects: setPool on obtain, reset on free, and a maximum on how many freed objects it keeps.
 */
package com.calvarex.gdx.game.pools;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReflectionPoolTest {

    /**
     * Each constructor stores its argument in got, so the value obtained shows which constructor
     * ran.
     */
    public static class Thing {
        final Object got;

        public Thing() {
            got = "none";
        }

        public Thing(CharSequence text) {
            got = text;
        }

        /**
         * Package-private, so choosing it for an Integer requires the pool to reach non-public
         * constructors.
         */
        Thing(Number number) {
            got = number;
        }
    }

    /**
     * Has no no-arg constructor, so an argument matching nothing leaves the pool nothing to call.
     */
    public static class NoDefault {
        public NoDefault(String text) {
        }
    }

    /**
     * Counts resets and stores the pool from setPool so the test can see when each call happens.
     */
    public static class Item implements Poolable {
        Pool pool;
        int resets;

        @Override
        public void reset() {
            resets++;
            pool = null;
        }

        @Override
        public void setPool(Pool pool) {
            this.pool = pool;
        }
    }

    private static Object got(ReflectionPool<Thing> pool) {
        return pool.obtain().got;
    }

    @Test
    public void picksTheConstructorAsItsCommentsSay() {
        // explicit classes first
        assertEquals("x", got(new ReflectionPool<>(Thing.class, new Class[] {CharSequence.class}, new Object[] {"x"})));
        // classes matching nothing: the arguments' types are searched, interfaces of String included
        assertEquals("y", got(new ReflectionPool<>(Thing.class, new Class[] {Boolean.class}, new Object[] {"y"})));
        // a superclass of Integer, through a non-public constructor
        assertEquals(5, got(new ReflectionPool<>(Thing.class, new Object[] {5})));
        // no match: the no-arg constructor, the arguments dropped
        assertEquals("none", got(new ReflectionPool<>(Thing.class, new Object[] {true})));
        try {
            new ReflectionPool<>(NoDefault.class, new Object[] {1});
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void reusesFreedObjectsUpToItsMaximum() {
        // Null arguments select the no-arg constructor, and the last argument caps the freed items
        // kept at one.
        ReflectionPool<Item> pool = new ReflectionPool<>(Item.class, (Object[]) null, 4, 1);
        Item a = pool.obtain();
        Item b = pool.obtain();
        assertNotSame(a, b);
        assertSame(pool, a.pool);
        pool.free(a);
        pool.free(b);
        // free resets every item given to it, even b, which is then dropped past the maximum.
        assertEquals(1, a.resets);
        assertEquals(1, b.resets);
        assertNull(a.pool);
        // one kept (the maximum), b dropped
        assertSame(a, pool.obtain());
        // obtain gives the reused item its pool again after reset cleared it.
        assertSame(pool, a.pool);
        // Only a was kept, so c is newly built.
        Item c = pool.obtain();
        assertNotSame(a, c);
        assertNotSame(b, c);
    }
}
