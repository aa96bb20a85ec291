package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * Text drawn from one atlas image, cut as CocoStudio's TextAtlas cuts it: the image holds the
 * characters from the start char '/' on ("/0123456789") in one row of equal items, so an item is
 * an eleventh of the image's width and its whole height. Other characters, such as spaces, leave
 * an item's gap. Setting the text sizes the view to its items.
 */
public class UiLabelAtlas extends UiWidget {
	private static final char START_CHAR = '/';
	private static final int ITEM_COUNT = 11;

	private TextureRegion[] items;
	private String value = "";

	public UiLabelAtlas(Screen screen) {
		super(screen);
	}

	/** The atlas image; null draws nothing. */
	public void setRegion(TextureRegion region) {
		// Integer division: a 100-pixel-wide image gives items 9 wide and leaves 1 pixel unused.
		// split returns rows, and [0] is the only row.
		items = region == null ? null : region.split(region.getRegionWidth() / ITEM_COUNT, region.getRegionHeight())[0];
		sizeToValue();
	}

	public void setValue(String value) {
		// The value must not be null, because sizeToValue reads its length once items are set.
		this.value = value;
		sizeToValue();
	}

	public void setValue(int value) {
		setValue(String.valueOf(value));
	}

	private void sizeToValue() {
		if (items != null) {
			// The width is the text length times the item width, so "12 3" with 9-wide items is 36
			// wide.
			setSize(value.length() * items[0].getRegionWidth(), items[0].getRegionHeight());
		}
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		if (items == null) {
			return;
		}
		float width = items[0].getRegionWidth();
		float height = items[0].getRegionHeight();
		for (int i = 0; i < value.length(); i++) {
			int index = value.charAt(i) - START_CHAR;
			// The index is checked against the items actually cut, not ITEM_COUNT.
			if (index >= 0 && index < items.length) {
				draw(renderer, items[index], i * width, 0, width, height, parentAlpha);
			}
		}
	}
}
