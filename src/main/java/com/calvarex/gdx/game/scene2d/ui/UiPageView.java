package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;

/**
 * A panel of pages; UiParser gives it its background and clip.
 */
public class UiPageView extends UiPanel {

	public UiPageView(Screen screen) {
		// It draws and behaves exactly as a UiPanel and adds no members.
		super(screen);
	}
}
