package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.InputListener;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A button: its pressed drawable while a touch holds it down, its disabled one while it takes no
 * touches ({@link Touchable#none}), else its general one; a state without a drawable of its own
 * shows the general one.
 */
public class UiButton extends UiWidget {
	private Drawable general;
	private Drawable pressed;
	private Drawable disable;
	private boolean down;

	public UiButton(Screen screen) {
		super(screen);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true is what lets the lift reach touchUp, which clears down again.
				down = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				down = false;
			}
		});
	}

	public Drawable getGeneral() {
		return general;
	}

	public void setGeneral(Drawable general) {
		this.general = general;
	}

	public Drawable getPressed() {
		return pressed;
	}

	public void setPressed(Drawable pressed) {
		this.pressed = pressed;
	}

	public void setDisable(Drawable disable) {
		this.disable = disable;
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// Disabled wins over pressed: a button made Touchable.none shows its disabled drawable
		// even while down is still true.
		Drawable drawable = getTouchable() == Touchable.none ? disable : down ? pressed : general;
		// A state with no drawable of its own falls back to general. If general is null too, null
		// is passed on to draw.
		draw(renderer, drawable != null ? drawable : general, 0, 0, getWidth(), getHeight(), parentAlpha);
	}
}
