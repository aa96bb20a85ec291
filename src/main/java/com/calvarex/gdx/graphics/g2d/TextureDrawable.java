package com.calvarex.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A drawable of a whole texture or of one region of it.
 */
public class TextureDrawable implements Drawable {
    private final TextureRegion region;

    public TextureDrawable( Texture texture ) { this( new TextureRegion( texture ) ); }

    public TextureDrawable( TextureRegion region ) { this.region = region; }

    public TextureRegion getRegion() { return region; }

    @Override
    public float getWidth() { return region.getRegionWidth(); }

    @Override
    public float getHeight() { return region.getRegionHeight(); }

    @Override
    public void draw( ImageRenderer renderer, float x, float y, float width, float height ) {
        renderer.draw( region, x, y, width, height );
    }

    @Override
    public void draw( ImageRenderer renderer, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation ) {
        renderer.draw( region, x, y, originX, originY, width, height, scaleX, scaleY, rotation );
    }
}
