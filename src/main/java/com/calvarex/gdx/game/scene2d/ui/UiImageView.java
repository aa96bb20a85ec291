package com.calvarex.gdx.game.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.gdx.graphics.g2d.TextureDrawable;

/**
 * An image stretched over the view's size; setting an image sizes the view to it.
 */
public class UiImageView extends UiWidget {
	private Drawable image;

	public UiImageView(Screen screen) {
		super(screen);
	}

	/** Null leaves the view empty, at its size. */
	public void setImage(Drawable image) {
		this.image = image;
		if (image != null) {
			// Each image sets the view to its own size, replacing any earlier size.
			setSize(image.getWidth(), image.getHeight());
		}
	}

	public void setImage(TextureRegion region) {
		// A null region clears the image instead of wrapping null in a TextureDrawable.
		setImage(region == null ? null : new TextureDrawable(region));
	}

	/** The texture of an internal path, owned by the screen. */
	public void setImage(String path) {
		setImage(getScreen().getTextureDrawable(path));
	}

	/**
	 * A new view of the same image and attributes, without parent, children, actions or listeners.
	 */
	public UiImageView copy() {
		UiImageView view = new UiImageView(getScreen());
		view.setImage(image);
		// copyAttributeTo runs after setImage, so whatever it copies wins over the size setImage
		// just gave.
		copyAttributeTo(view);
		return view;
	}

	@Override
	protected void renderSelf(ImageRenderer renderer, float parentAlpha) {
		draw(renderer, image, 0, 0, getWidth(), getHeight(), parentAlpha);
	}
}
