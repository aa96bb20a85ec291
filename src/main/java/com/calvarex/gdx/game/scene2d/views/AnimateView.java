package com.calvarex.gdx.game.scene2d.views;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.animates.Animate;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * Plays an {@link Animate} of the animate system, found by name.
 */
public class AnimateView extends View {
    private Animate animate;
    private AnimateMode mode = AnimateMode.normal;
    private float stateTime;
    private boolean keepImageSize;
    private TextureRegion frame;

    public AnimateView( Screen screen ) {
        super( screen );
    }

    /** When set, the view takes the size of the frame it shows, so it is drawn at the image's size. */
    public void setKeepImageSize( boolean keepImageSize ) {
        this.keepImageSize = keepImageSize;
    }

    /**
     * Plays the named animate from its first frame; an unknown name leaves the view empty.
     */
    public void play( String name, AnimateMode mode ) {
        // The animate is looked up again on every play; an unknown name gives null, and showFrame
        // then clears the frame.
        this.animate = getAnimateSystem().get( name );
        this.mode = mode;
        // Resetting the time is what makes every play start from the first frame.
        stateTime = 0;
        // The first frame is shown at once, so it renders even before the next update.
        showFrame();
    }

    @Override
    public void update( float delta ) {
        super.update( delta );
        stateTime += delta;
        showFrame();
    }

    private void showFrame() {
        frame = animate == null ? null : animate.getKeyFrame( stateTime, mode == AnimateMode.loop );
        // The size is set before render, so the draw below uses the frame's pixel size.
        if( frame != null && keepImageSize ) setSize( frame.getRegionWidth(), frame.getRegionHeight() );
    }

    @Override
    public void render( ImageRenderer renderer, float parentAlpha ) {
        // Nothing is drawn until play finds an animate.
        if( frame == null ) return;
        float originX = getOriginX();
        float originY = getOriginY();
        renderer.setPackedColor( computePackedColor( parentAlpha ) );
        // The corner is the position minus the origin, so the view's position is its anchor point;
        // rotation and scale act about it.
        renderer.draw( frame, getX() - originX, getY() - originY, originX, originY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation() );
    }

    public enum AnimateMode {
        /** Once, then the last frame stays. */
        normal,
        /** Over and over. */
        loop
    }
}
