package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * Text of a font size, drawn through the context's TextmapFont in the view's colour. The text
 * keeps its own size and sits on the view's anchor point as the view would.
 */
public class UiLabel extends UiWidget {
	private String value = "";
	private int fontSize;

	public UiLabel(Screen screen) {
		super(screen);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// Null or empty text draws nothing and skips the font lookup.
		if (value == null || value.isEmpty()) {
			return;
		}
		TextureRegion region = getTextmapFont().getRegion(value, fontSize);
		float width = region.getRegionWidth();
		float height = region.getRegionHeight();
		// The text is placed so that its anchor point sits on the view's origin. With anchor 0.5,
		// text 40 wide and origin x 20, it starts at x 0.
		draw(renderer, region, getOriginX() - getAnchorX() * width, getOriginY() - getAnchorY() * height, width, height, parentAlpha);
	}
}
