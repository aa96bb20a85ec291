/*
 * Supplies libGDX with the data for a 1x1 opaque white RGBA8888 texture without mipmaps. Each
 * upload calls consumePixmap for a freshly filled Pixmap, and because disposePixmap returns true
 * the texture disposes that Pixmap after uploading it. Since the data is always prepared and
 * managed, the same object can be uploaded again after a context loss.
 */
package com.calvarex.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * 一个不透明白色像素的纹理数据。Managed: the pixel is made again for every upload, so the
 * texture comes back after a context loss.
 */
public class OnePixelTextureData implements TextureData {

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	@Override
	public void prepare() {
	}

	@Override
	public Pixmap consumePixmap() {
		// A new Pixmap is built per call because the previous one was disposed after its upload.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		return pixmap;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		// This path is for Custom-type data; getType returns Pixmap, so uploads go through
		// consumePixmap.
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return 1;
	}

	@Override
	public int getHeight() {
		return 1;
	}

	@Override
	public Pixmap.Format getFormat() {
		return Pixmap.Format.RGBA8888;
	}

	@Override
	public boolean useMipMaps() {
		return false;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
