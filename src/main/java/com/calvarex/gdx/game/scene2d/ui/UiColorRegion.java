package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A region of solid colour over the view's size: the view's colour (white unless set).
 */
public class UiColorRegion extends UiWidget {

	public UiColorRegion(Screen screen) {
		super(screen);
	}

	/**
	 * This sets the colour at once. The other constructor keeps the view's default colour.
	 */
	public UiColorRegion(Screen screen, float r, float g, float b, float a) {
		super(screen);
		setColor(r, g, b, a);
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// The one-pixel texture is stretched to the view's full width and height.
		draw(renderer, getOnePixelTextureDrawable(), 0, 0, getWidth(), getHeight(), parentAlpha);
	}
}
