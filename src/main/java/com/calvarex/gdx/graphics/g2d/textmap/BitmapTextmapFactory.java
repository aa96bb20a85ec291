package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The factory of platforms without their own: copies the glyphs of libGDX's bundled Arial 15
 * bitmap font into the Pixmap, scaled to the config's size and tinted by its colour. One line;
 * characters the font lacks (anything outside Latin-1) are left out; bold, underline,
 * strike-through and stroke are not drawn.
 */
public class BitmapTextmapFactory implements TextmapFactory {
	/** The pixel size the bundled font is drawn at. */
	private static final float FONT_SIZE = 15;

	private BitmapFont.BitmapFontData fontData;
	private Pixmap page;

	@Override
	public Pixmap createTextPixmap(String text, TextmapConfig config) {
		// The font is loaded on first use and kept for every later text.
		if (fontData == null) {
			// Flipped so glyph offsets count down from the line's top, as Pixmap rows do.
			fontData = new BitmapFont.BitmapFontData(Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt"), true);
			page = new Pixmap(Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.png"));
		}
		int lineHeight = (int) fontData.lineHeight;
		// Starts at 1, since a Pixmap needs a positive width even for empty text or text the font
		// lacks.
		int width = 1;
		int pen = 0;
		for (int i = 0; i < text.length(); i++) {
			BitmapFont.Glyph glyph = fontData.getGlyph(text.charAt(i));
			if (glyph != null) {
				// The width follows the farthest drawn pixel, not the pen, so a glyph that
				// overhangs its advance is not cut off.
				width = Math.max(width, pen + glyph.xoffset + glyph.width);
				pen += glyph.xadvance;
			}
		}
		Pixmap line = new Pixmap(width, lineHeight, Pixmap.Format.RGBA8888);
		pen = 0;
		for (int i = 0; i < text.length(); i++) {
			BitmapFont.Glyph glyph = fontData.getGlyph(text.charAt(i));
			if (glyph != null) {
				line.drawPixmap(page, pen + glyph.xoffset, glyph.yoffset, glyph.srcX, glyph.srcY, glyph.width, glyph.height);
				pen += glyph.xadvance;
			}
		}

		// Size 30 gives scale 2, so a 40 x 17 line becomes 80 x 34.
		float scale = config.size / FONT_SIZE;
		int scaledWidth = Math.max(1, Math.round(width * scale));
		int scaledHeight = Math.max(1, Math.round(lineHeight * scale));
		Pixmap pixmap = new Pixmap(scaledWidth, scaledHeight, Pixmap.Format.RGBA8888);
		pixmap.setFilter(Pixmap.Filter.BiLinear);
		pixmap.drawPixmap(line, 0, 0, width, lineHeight, 0, 0, scaledWidth, scaledHeight);
		line.dispose();

		// The glyphs are white, so multiplying each pixel by the colour tints them.
		Color color = config.color;
		// White or null leaves the pixels as they are and skips the per-pixel pass.
		if (color != null && !Color.WHITE.equals(color)) {
			Color pixel = new Color();
			// Blending is off so drawPixel writes the tinted value instead of blending it over the
			// old one.
			pixmap.setBlending(Pixmap.Blending.None);
			for (int y = 0; y < scaledHeight; y++) {
				for (int x = 0; x < scaledWidth; x++) {
					Color.rgba8888ToColor(pixel, pixmap.getPixel(x, y));
					pixmap.drawPixel(x, y, Color.rgba8888(pixel.mul(color)));
				}
			}
		}
		return pixmap;
	}
}
