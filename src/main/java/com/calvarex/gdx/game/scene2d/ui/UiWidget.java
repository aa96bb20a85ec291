package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A node of a CocoStudio layout as UiParser builds it: a view group, which also gives the tag,
 * name, anchor, flip and colour every widget has. A widget draws its own images under its
 * children, over its size, turned and scaled with it about the anchor and mirrored by its flip.
 */
public class UiWidget extends ViewGroup {

	public UiWidget(Screen screen) {
		super(screen);
	}

	@Override
	public void render(ImageRenderer renderer, float parentAlpha) {
		// Own images go first, so the children the view group draws lie over them.
		renderSelf(renderer, parentAlpha);
		super.render(renderer, parentAlpha);
	}

	/**
	 * Draws the widget's own images, in the parent's frame; a plain widget has none.
	 */
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
	}

	/**
	 * Draws a drawable, if any, over the part of the widget at x, y from its lower left corner.
	 */
	protected void draw(ImageRenderer renderer, Drawable drawable, float x, float y, float width, float height, float parentAlpha) {
		if (drawable != null) {
			renderer.setPackedColor(computePackedColor(parentAlpha));
			// The origin is the anchor seen from the part's corner, so the part turns and scales
			// about the widget's anchor, not its own. With originX 10 and x 4, the corner is
			// getX() - 6 and originX is 6.
			drawable.draw(renderer, getX() - getOriginX() + x, getY() - getOriginY() + y, getOriginX() - x, getOriginY() - y,
					width, height, getDrawScaleX(), getDrawScaleY(), getRotation());
		}
	}

	/**
	 * Draws a region over the part of the widget at x, y from its lower left corner.
	 */
	protected void draw(ImageRenderer renderer, TextureRegion region, float x, float y, float width, float height, float parentAlpha) {
		// Unlike the drawable overload, this draws without a null check, so callers pass a region.
		renderer.setPackedColor(computePackedColor(parentAlpha));
		renderer.draw(region, getX() - getOriginX() + x, getY() - getOriginY() + y, getOriginX() - x, getOriginY() - y,
				width, height, getDrawScaleX(), getDrawScaleY(), getRotation());
	}

	/** A flip mirrors the drawing about the anchor. */
	private float getDrawScaleX() {
		return isFlipX() ? -getScaleX() : getScaleX();
	}

	/**
	 * As for x, a negative scale mirrors up and down about the anchor.
	 */
	private float getDrawScaleY() {
		return isFlipY() ? -getScaleY() : getScaleY();
	}
}
