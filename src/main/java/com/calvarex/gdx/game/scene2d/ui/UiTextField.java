package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;

/**
 * A text field of a layout; UiParser gives it only the attributes every widget has.
 */
public class UiTextField extends UiWidget {

	public UiTextField(Screen screen) {
		// It adds nothing to UiWidget, so it draws no images of its own.
		super(screen);
	}
}
