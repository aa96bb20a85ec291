package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.graphics.Color;

/**
 * How a {@link TextmapFactory} draws a text.
 */
public class TextmapConfig {
	/** Font size in pixels. */
	public float size = 20;
	/**
	 * A copy, so changing it leaves Color.WHITE unchanged.
	 */
	public Color color = new Color(Color.WHITE);
	public boolean fakebold;
	public boolean underline;
	public boolean strikethru;
	/** Outline colour, or null for none. */
	public Color strokeColor;
	public float strokeWidth;
}
