package com.calvarex.gdx.game.scene2d.ui;

import com.calvarex.gdx.game.scene2d.Screen;

/**
 * A panel holding the scroll settings of its layout: the direction, the inner size of its content
 * and whether it swings out past its ends.
 */
public class UiScrollView extends UiPanel {
	/**
	 * Vertical until the layout sets another direction, so a layout that gives none keeps this
	 * value.
	 */
	private Direction direction = Direction.vertical;
	private boolean swingOut;
	/**
	 * Both inner sizes stay 0 until the layout sets them.
	 */
	private int innerWidth;
	private int innerHeight;

	public UiScrollView(Screen screen) {
		super(screen);
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setSwingOut(boolean swingOut) {
		this.swingOut = swingOut;
	}

	public void setInnerWidth(int innerWidth) {
		this.innerWidth = innerWidth;
	}

	public void setInnerHeight(int innerHeight) {
		this.innerHeight = innerHeight;
	}

	public enum Direction {
		vertical, horizontal, verticalHorizontal
	}
}
