package com.calvarex.gdx.game.scene2d;

/**
 * Which part of a view can be hit by a touch.
 */
public enum Touchable {
    /** The view and its children. */
    all,
    /** Neither the view nor its children. */
    none,
    /** Only the children; the view itself lets touches pass. */
    children
}
