/*
 * Checks that BitmapTextmapFactory renders text in the configured colour at the configured size,
 * and that TextmapFont keeps one region per text and size, draws empty text without error and
 * disposes its textures.
 */
package com.calvarex.gdx.graphics.g2d.textmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import org.junit.Test;

import static org.junit.Assert.*;

public class TextmapFontTest {

    @Test
    public void drawsTextIntoATextureOfTheFontSize() {
        GdxTestSupport.start();
        TextmapConfig config = new TextmapConfig();
        // Size 30 is twice the bundled 15 pixel font, so its 18 pixel lines become 36 pixels.
        config.size = 30;
        config.color = Color.RED;
        Pixmap pixmap = new BitmapTextmapFactory().createTextPixmap("Hi", config);
        // the bundled font is 15 pixels with 18 pixel lines
        assertEquals(36, pixmap.getHeight());
        Color pixel = new Color();
        boolean shown = false;
        for (int x = 0; x < pixmap.getWidth(); x++) {
            for (int y = 0; y < pixmap.getHeight(); y++) {
                Color.rgba8888ToColor(pixel, pixmap.getPixel(x, y));
                // Only pixels more than half opaque count as drawn, and red text leaves no green
                // in them.
                if (pixel.a > 0.5f) {
                    shown = true;
                    assertEquals(0f, pixel.g, 0f);
                }
            }
        }
        assertTrue(shown);
        pixmap.dispose();

        TextmapFont font = new TextmapFont();
        TextureRegion region = font.getRegion("Hi", 30);
        assertEquals(36, region.getRegionHeight());
        // The same text and size give back the cached region, while another size makes a new one.
        assertSame(region, font.getRegion("Hi", 30));
        assertNotSame(region, font.getRegion("Hi", 15));
        ImageRenderer renderer = new ImageRenderer();
        renderer.begin();
        // Drawing empty text between begin and end must not throw.
        font.draw(renderer, "", 10, 10, 20);
        renderer.end();
        font.dispose();
        // dispose releases the cached texture, which zeroes its GL handle.
        assertEquals(0, region.getTexture().getTextureObjectHandle());
    }
}
