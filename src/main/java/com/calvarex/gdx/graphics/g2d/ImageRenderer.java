package com.calvarex.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The batch that every view's render(ImageRenderer, float) draws with; one per screen.
 */
public class ImageRenderer extends SpriteBatch {
}
