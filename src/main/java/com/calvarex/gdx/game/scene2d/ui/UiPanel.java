package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A group with a background image stretched over its size.
 */
public class UiPanel extends UiWidget {
	private Drawable background;

	public UiPanel(Screen screen) {
		super(screen);
	}

	/** Null draws no background. */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// The background is stretched from 0,0 to the view's width and height, whatever its own
		// size.
		draw(renderer, background, 0, 0, getWidth(), getHeight(), parentAlpha);
	}
}
