package com.calvarex.gdx.graphics.g2d;

/**
 * Something a widget draws into a rectangle: button states, image views, bars, backgrounds.
 */
public interface Drawable {
    /** The side a partly drawn drawable, such as a loading bar's image, grows from. */
    enum Location { left, right }

    float getWidth();

    float getHeight();

    /**
     * A plain draw: no origin, scale or turn.
     */
    void draw( ImageRenderer renderer, float x, float y, float width, float height );

    /**
     * x, y is the lower left corner before turning; originX, originY is the point, relative to it,
     * that scale and rotation act about.
     */
    void draw( ImageRenderer renderer, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation );
}
