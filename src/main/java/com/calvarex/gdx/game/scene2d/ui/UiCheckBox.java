package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A check box: a button's background by state, with its checked or unchecked image over it; a
 * click turns it over.
 */
public class UiCheckBox extends UiButton {
	private Drawable checkedImage;
	private Drawable uncheckImage;
	private boolean checked;

	public UiCheckBox(Screen screen) {
		super(screen);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, View target, float x, float y) {
				// Each click flips the state. The ClickListener decides what counts as a click.
				checked = !checked;
			}
		});
	}

	/** The image shown while checked. */
	public void setChecked(Drawable checkedImage) {
		this.checkedImage = checkedImage;
	}

	/** The image shown while not checked. */
	public void setUncheck(Drawable uncheckImage) {
		this.uncheckImage = uncheckImage;
	}

	/**
	 * This shares its name with the image setter above, and the argument type picks the overload.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		// The button background is drawn first so that the check image lands on top of it.
		super.renderSelf(renderer, parentAlpha);
		draw(renderer, checked ? checkedImage : uncheckImage, 0, 0, getWidth(), getHeight(), parentAlpha);
	}
}
