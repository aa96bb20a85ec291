/*
 * A slider built on the loading bar. A touch sets the progress from where it falls across the
 * view, and rendering lays down the background, then the bar from the left, then the ball for the
 * current state centred on the progress point. The down flag is set on touch down and cleared on
 * lift, and it picks the pressed ball.
 */
package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.InputListener;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A bar from the left over a background, with a ball at the percent that a touch drags; the ball
 * is drawn at its own size by state as a button's image is.
 */
public class UiSlider extends UiLoadingBar {
	private Drawable background;
	private Drawable general;
	private Drawable pressed;
	private Drawable disable;
	private boolean down;

	public UiSlider(Screen screen) {
		super(screen);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				down = true;
				// Touch x is in the view's own frame, so on a 200 wide slider a touch at 50 gives
				// 0.25. A touch left of the view or past its right side is clamped to 0 or 1 by
				// setProgress.
				setPercent(x / getWidth());
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				setPercent(x / getWidth());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				down = false;
			}
		});
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setGeneral(Drawable general) {
		this.general = general;
	}

	public void setPressed(Drawable pressed) {
		this.pressed = pressed;
	}

	public void setDisable(Drawable disable) {
		this.disable = disable;
	}

	/** The same as the progress: 0 to 1. */
	public void setPercent(float percent) {
		setProgress(percent);
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		draw(renderer, background, 0, 0, getWidth(), getHeight(), parentAlpha);
		super.renderSelf(renderer, parentAlpha);
		Drawable ball = getTouchable() == Touchable.none ? disable : down ? pressed : general;
		if (ball == null) {
			ball = general;
		}
		if (ball != null) {
			float width = ball.getWidth();
			float height = ball.getHeight();
			// The ball is centred on the progress point: at width 200, progress 0.25 and a 20 wide
			// ball, it spans 40 to 60 and sits midway up the view. It is drawn even at progress 0,
			// where the bar itself draws nothing.
			draw(renderer, ball, getWidth() * getProgress() - width / 2, (getHeight() - height) / 2, width, height, parentAlpha);
		}
	}
}
