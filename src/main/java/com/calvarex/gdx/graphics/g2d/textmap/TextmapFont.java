package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * Text drawn into textures by a {@link TextmapFactory}: one white texture per text and size,
 * tinted by the renderer's colour when drawn. The most recently used textures are kept; the
 * others are disposed.
 */
public class TextmapFont implements Disposable {
	/** How many texts keep their texture. */
	private static final int CACHE_SIZE = 128;

	private final TextmapFactory factory;
	/**
	 * One config serves all calls and only its size is set, so the colour stays white and the
	 * renderer tints.
	 */
	private final TextmapConfig config = new TextmapConfig();
	private final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();
	/** Keys of regions, least recently used first. */
	private final Array<String> order = new Array<String>();

	/** Uses {@link BitmapTextmapFactory}. */
	public TextmapFont() {
		this(new BitmapTextmapFactory());
	}

	public TextmapFont(TextmapFactory factory) {
		this.factory = factory;
	}

	/**
	 * The text in white at the size (pixels), one line; the region is valid until it falls out of
	 * the cache or the font is disposed, so take it again for every frame that draws it.
	 */
	public TextureRegion getRegion(String text, float size) {
		// The size is part of the key, so one text at two sizes gets two textures: "20.0\nOK" and
		// "30.0\nOK".
		String key = size + "\n" + text;
		TextureRegion region = regions.get(key);
		if (region != null) {
			// A hit moves the key to the end, as the most recently used.
			order.removeValue(key, false);
			order.add(key);
			return region;
		}
		config.size = size;
		Pixmap pixmap = factory.createTextPixmap(text, config);
		Texture texture;
		// The Pixmap is disposed once the texture is made, and also when Texture creation throws.
		try {
			texture = new Texture(pixmap);
		} finally {
			pixmap.dispose();
		}
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		region = new TextureRegion(texture);
		regions.put(key, region);
		order.add(key);
		// At most CACHE_SIZE textures stay alive; the oldest key is dropped and its texture
		// disposed.
		if (order.size > CACHE_SIZE) {
			regions.remove(order.removeIndex(0)).getTexture().dispose();
		}
		return region;
	}

	/**
	 * Draws the text with its bottom left corner at x, y, in the renderer's colour.
	 */
	public void draw(ImageRenderer renderer, String text, float x, float y, float size) {
		// Drawn at the texture's pixel size; size only picks which rendering of the text is used.
		renderer.draw(getRegion(text, size), x, y);
	}

	@Override
	public void dispose() {
		for (TextureRegion region : regions.values()) {
			region.getTexture().dispose();
		}
		regions.clear();
		order.clear();
	}
}
