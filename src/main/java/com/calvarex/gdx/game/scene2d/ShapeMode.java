package com.calvarex.gdx.game.scene2d;

/**
 * How a screen outlines the bounds of its views over the drawing, in the game's shape colour.
 */
public enum ShapeMode {
    /** Nothing is drawn. */
    none,
    /** The bounds are drawn as lines. */
    line,
    /** The bounds are filled. */
    filled
}
