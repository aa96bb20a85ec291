package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Draws a line of text into a new Pixmap, which the caller disposes.
 */
public interface TextmapFactory {
	/**
	 * TextmapFont disposes the returned Pixmap after making a texture, so return a new one on each
	 * call.
	 */
	Pixmap createTextPixmap(String text, TextmapConfig config);
}
