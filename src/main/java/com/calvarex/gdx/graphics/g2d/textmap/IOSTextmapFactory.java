/*
 * Renders a string into a libGDX Pixmap on iOS by drawing UIKit labels into an offscreen image
 * context and decoding the captured image as PNG. The text is measured once with the chosen system
 * font, and that size sets both label frames and the image. When a stroke colour is given, a
 * stroke-only label is drawn first, underneath the fill label, which carries the colour, underline
 * and strikethrough attributes. Both labels are released after the pixmap is built.
 */
package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.robovm.apple.coregraphics.CGRect;
import org.robovm.apple.coregraphics.CGSize;
import org.robovm.apple.foundation.NSMutableAttributedString;
import org.robovm.apple.foundation.NSNumber;
import org.robovm.apple.foundation.NSRange;
import org.robovm.apple.foundation.NSString;
import org.robovm.apple.uikit.NSAttributedStringAttribute;
import org.robovm.apple.uikit.NSUnderlineStyle;
import org.robovm.apple.uikit.UIColor;
import org.robovm.apple.uikit.UIFont;
import org.robovm.apple.uikit.UIGraphics;
import org.robovm.apple.uikit.UIImage;
import org.robovm.apple.uikit.UILabel;

public class IOSTextmapFactory implements TextmapFactory {
	@Override
	public Pixmap createTextPixmap(String text, TextmapConfig config) {
		// Get the font and text size
		UIFont font;
		// fakebold selects the bold system font instead of synthesising bold; config.size is the
		// point size.
		if (config.fakebold)
			font = UIFont.getBoldSystemFont(config.size);
		else
			font = UIFont.getSystemFont(config.size);

		NSString nsString = new NSString(text);
		// Measures the string on one line with this font; the width and height set the label
		// frames and the image, so text that overflows this box is clipped.
		CGSize textSize = nsString.getSize(font);
		// Java string length and NSString length both count UTF-16 units, so this range covers the
		// whole attributed string, surrogate pairs included.
		NSRange fullRange = new NSRange(0, text.length());

		NSMutableAttributedString sFinalString = new NSMutableAttributedString(text);
		// First, we set up the text color
		sFinalString.addAttribute(NSAttributedStringAttribute.ForegroundColor, getColor(config.color), fullRange);
		if (config.underline) {
			sFinalString.addAttribute(
					NSAttributedStringAttribute.UnderlineStyle,
					NSNumber.valueOf(NSUnderlineStyle.StyleSingle.value()),
					fullRange);
		}
		if (config.strikethru) {
			sFinalString.addAttribute(
					NSAttributedStringAttribute.StrikethroughStyle,
					NSNumber.valueOf(NSUnderlineStyle.StyleSingle.value() | NSUnderlineStyle.PatternSolid.value()),
					fullRange);
		}

		UILabel textLabel = new UILabel(new CGRect(0.0, 0.0, textSize.getWidth(), textSize.getHeight()));
		// A fully transparent background leaves only the glyph pixels opaque in the captured PNG.
		textLabel.setBackgroundColor(UIColor.fromRGBA(1.0, 1.0, 1.0, 0.0));
		textLabel.setOpaque(false);
		textLabel.setAlpha(1.0);
		textLabel.setFont(font);
		textLabel.setText(text);
		textLabel.setTextColor(getColor(config.color));
		textLabel.setAttributedText(sFinalString);
		UILabel strokeLabel = null;

		if (config.strokeColor != null) {
			NSMutableAttributedString sStrokeString = new NSMutableAttributedString(text);
			// Next, we set the stroke text color
			sStrokeString.addAttribute(NSAttributedStringAttribute.StrokeColor, getColor(config.strokeColor), fullRange);
			// Under UIKit's rule, the sign of strokeWidth decides the result: positive strokes the
			// outline only, negative strokes and fills.
			sStrokeString.addAttribute(NSAttributedStringAttribute.StrokeWidth, NSNumber.valueOf(config.strokeWidth), fullRange);

			strokeLabel = new UILabel(new CGRect(0.0, 0.0, textSize.getWidth(), textSize.getHeight()));
			strokeLabel.setBackgroundColor(UIColor.fromRGBA(1.0, 1.0, 1.0, 0.0));
			strokeLabel.setOpaque(false);
			strokeLabel.setAlpha(1.0);
			strokeLabel.setFont(font);
			strokeLabel.setText(text);
			strokeLabel.setTextColor(getColor(config.color));
			strokeLabel.setAttributedText(sStrokeString);
		}

		// Opaque false keeps the alpha channel, and scale 1.0 makes the image one pixel per point
		// whatever the screen density.
		UIGraphics.beginImageContext(textSize, false, 1.0);
		// The stroke is rendered before the fill label so that the fill is painted over the inner
		// half of the outline.
		if (strokeLabel != null)
			strokeLabel.getLayer().render(UIGraphics.getCurrentContext());
		textLabel.getLayer().render(UIGraphics.getCurrentContext());
		UIImage image = UIGraphics.getImageFromCurrentImageContext();
		UIGraphics.endImageContext();

		// The pixels travel as PNG bytes because the Pixmap constructor below decodes encoded
		// image data.
		byte[] byteData = image.toPNGData().getBytes();

		try {
			// The filter belongs to this pixmap alone; it applies when it is drawn scaled.
			Pixmap pixmap = new Pixmap(byteData, 0, byteData.length);
			pixmap.setFilter(Pixmap.Filter.BiLinear);
			return pixmap;
		} finally {
			if(strokeLabel != null)
				strokeLabel.dispose();
			textLabel.dispose();
		}
	}

	/**
	 * libGDX colour components are already floats in 0..1, so they pass straight through as
	 * UIColor RGBA.
	 */
	private static UIColor getColor(Color color) {
		return UIColor.fromRGBA(color.r, color.g, color.b, color.a);
	}
}
