package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * Text drawn with a bitmap font, in the view's colour; setting the text or the font sizes the
 * view to the text.
 */
public class UiLabelBMFont extends UiWidget {
	private final GlyphLayout layout = new GlyphLayout();
	private BitmapFont bitmapFont;
	private String value = "";

	public UiLabelBMFont(Screen screen) {
		super(screen);
	}

	/** Null draws nothing. */
	public void setBitmapFont(BitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
		sizeToValue();
	}

	public void setValue(String value) {
		this.value = value;
		sizeToValue();
	}

	private void sizeToValue() {
		if (bitmapFont != null) {
			layout.setText(bitmapFont, value);
			// The view takes the laid-out text's width and height.
			setSize(layout.width, layout.height);
		}
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		if (bitmapFont == null) {
			return;
		}
		Color color = getColor();
		// The font's colour is overwritten on every draw, so a font shared between labels takes
		// each label's colour in turn. Alpha is multiplied by parentAlpha.
		bitmapFont.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The font draws down from the top of the text, in the view's own frame.
		applyTransform(renderer, computeTransform());
		bitmapFont.draw(renderer, value, -getOriginX(), getHeight() - getOriginY());
		// This must follow the draw, or later drawing would stay in this view's frame.
		resetTransform(renderer);
	}
}
