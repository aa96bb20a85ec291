package com.calvarex.gdx.game.pools;

import com.badlogic.gdx.utils.Array;

/**
 * Keeps freed objects for reuse, up to a maximum. A subclass makes new objects in newObject.
 */
public abstract class Pool<T> {

    /** The most free objects this pool keeps; objects freed beyond it are dropped. */
    public final int max;
    private final Array<T> freeObjects;

    public Pool() {
        // Starts with room for 16, with no practical limit on kept objects.
        this( 16, Integer.MAX_VALUE );
    }

    public Pool( int initialCapacity, int max ) {
        // Unordered, so pop is cheap; free objects keep no order.
        freeObjects = new Array<>( false, initialCapacity );
        this.max = max;
    }

    protected abstract T newObject();

    /**
     * Returns a free object, or a new one when none is free. A {@link Poolable} is told this pool.
     */
    public T obtain() {
        // The most recently freed object is handed out first.
        T object = freeObjects.size == 0 ? newObject() : freeObjects.pop();
        // Set on every obtain, so a Poolable always knows its current pool.
        if( object instanceof Poolable ) ( (Poolable) object ).setPool( this );
        return object;
    }

    /**
     * Keeps the object for reuse while fewer than max are free, and resets a {@link Poolable}.
     */
    public void free( T object ) {
        if( object == null ) throw new IllegalArgumentException( "object cannot be null." );
        // Past max the object is dropped but still reset. An object freed twice is kept twice and
        // can be handed out twice.
        if( freeObjects.size < max ) freeObjects.add( object );
        if( object instanceof Poolable ) ( (Poolable) object ).reset();
    }

    /**
     * Frees every object of the array; null elements are skipped.
     */
    public void freeAll( Array<T> objects ) {
        // The array itself is left unchanged.
        for( int i = 0; i < objects.size; i++ ) {
            T object = objects.get( i );
            if( object != null ) free( object );
        }
    }

    /** Forgets every free object. */
    public void clear() {
        // Dropped objects are not reset.
        freeObjects.clear();
    }
}
