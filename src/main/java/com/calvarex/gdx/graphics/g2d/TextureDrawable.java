/*
 * Draws a texture region as a Drawable. An atlas region is reported and drawn at its untrimmed
 * size, with the trimmed part and its offset scaled to fit the requested rectangle.
 */
package com.calvarex.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A drawable of a whole texture or of one region of it. An atlas region packed without its blank
 * edges keeps its original size and is drawn at its offset within it.
 */
public class TextureDrawable implements Drawable {
    private final TextureRegion region;

    public TextureDrawable( Texture texture ) { this( new TextureRegion( texture ) ); }

    public TextureDrawable( TextureRegion region ) { this.region = region; }

    public TextureRegion getRegion() { return region; }

    @Override
    public float getWidth() { return region instanceof AtlasRegion ? ( (AtlasRegion) region ).originalWidth : region.getRegionWidth(); }

    @Override
    public float getHeight() { return region instanceof AtlasRegion ? ( (AtlasRegion) region ).originalHeight : region.getRegionHeight(); }

    @Override
    public void draw( ImageRenderer renderer, float x, float y, float width, float height ) {
        // This is an unturned, unscaled draw about the lower left corner.
        draw( renderer, x, y, 0, 0, width, height, 1, 1, 0 );
    }

    @Override
    public void draw( ImageRenderer renderer, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation ) {
        if( region instanceof AtlasRegion ) {
            AtlasRegion atlasRegion = (AtlasRegion) region;
            // Offsets and packed size scale with the drawn size: original 100x100, packed 60x80
            // and offset 10,5, drawn at 200x200, give offsets 20,10 and a 120x160 draw.
            float offsetX = atlasRegion.offsetX * width / atlasRegion.originalWidth;
            float offsetY = atlasRegion.offsetY * height / atlasRegion.originalHeight;
            x += offsetX;
            y += offsetY;
            // The origin moves back by the offset so that turning and scaling stay about the same
            // point of the full rectangle.
            originX -= offsetX;
            originY -= offsetY;
            width = atlasRegion.packedWidth * width / atlasRegion.originalWidth;
            height = atlasRegion.packedHeight * height / atlasRegion.originalHeight;
        }
        renderer.draw( region, x, y, originX, originY, width, height, scaleX, scaleY, rotation );
    }
}
