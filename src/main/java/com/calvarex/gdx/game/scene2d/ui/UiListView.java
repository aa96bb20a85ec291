package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;

/**
 * A scroll view of items in a row or column: its orientation tells the direction and the side the
 * items align to, the interval the space between them.
 */
public class UiListView extends UiScrollView {
	/**
	 * The default matches the parser's result when DirectionType and VerticalType are both
	 * missing.
	 */
	private Orientation orientation = Orientation.horizontalTop;
	private int interval;

	public UiListView(Screen screen) {
		super(screen);
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public enum Orientation {
		verticalLeft, verticalRight, verticalCenter, horizontalTop, horizontalBottom, horizontalCenter
	}
}
