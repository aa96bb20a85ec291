package com.calvarex.gdx.game.pools;

/**
 * An object that knows the pool it came from. The pool sets itself on obtain and resets the
 * object when it is freed.
 */
public interface Poolable {

    /** Called when the object is freed; it should clear its state, its pool included. */
    void reset();

    /** Called by {@link Pool#obtain()} with the pool the object came from. */
    void setPool( Pool pool );
}
