package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.TemporalAction;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.gdx.graphics.g2d.TextureDrawable;

/**
 * A bar image drawn over the part progress (0 to 1) of the view, from its left or right side. A
 * texture image is cut to that part, not squeezed into it.
 */
public class UiLoadingBar extends UiWidget {
	/**
	 * One region is reused, so rendering allocates nothing per frame.
	 */
	private final TextureRegion part = new TextureRegion();
	private Drawable barImage;
	private Drawable.Location location = Drawable.Location.left;
	private float progress;

	public UiLoadingBar(Screen screen) {
		super(screen);
	}

	public void setBarImage(Drawable barImage) {
		this.barImage = barImage;
	}

	/** The side the bar grows from. */
	public void setLocation(Drawable.Location location) {
		this.location = location;
	}

	public float getProgress() {
		return progress;
	}

	/** Kept within 0 to 1. */
	public void setProgress(float progress) {
		this.progress = MathUtils.clamp(progress, 0f, 1f);
	}

	/**
	 * An action taking the progress from where it is when the action starts to the given one over
	 * the duration.
	 */
	public Action obtainProgressTo(final float progress, float duration) {
		return new TemporalAction(duration, null) {
			private float start;

			@Override
			protected void begin() {
				// The start is read when the action begins, so a progress set before then is where
				// the tween starts.
				start = getProgress();
			}

			@Override
			protected void schedule(float percent) {
				// setProgress clamps each step, so a target outside 0 to 1 stops at the edge.
				setProgress(start + (progress - start) * percent);
			}
		};
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// Zero progress draws nothing.
		if (barImage == null || progress <= 0) {
			return;
		}
		float width = getWidth() * progress;
		// From the right, a 200-wide view at progress 0.25 draws a bar 50 wide at x 150.
		float x = location == Drawable.Location.right ? getWidth() - width : 0;
		if (barImage instanceof TextureDrawable) {
			TextureRegion region = ((TextureDrawable) barImage).getRegion();
			float u = region.getU();
			float u2 = region.getU2();
			part.setRegion(region);
			if (location == Drawable.Location.right) {
				// From the right, the left edge of the texture moves in: with u 0, u2 1 and
				// progress 0.25, the part keeps 0.75 to 1.
				part.setU(u2 - (u2 - u) * progress);
			} else {
				// From the left, the right edge moves in: the same numbers keep 0 to 0.25.
				part.setU2(u + (u2 - u) * progress);
			}
			draw(renderer, part, x, 0, width, getHeight(), parentAlpha);
		} else {
			draw(renderer, barImage, x, 0, width, getHeight(), parentAlpha);
		}
	}
}
