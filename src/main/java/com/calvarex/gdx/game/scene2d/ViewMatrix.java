package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.math.Matrix4;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A view that can draw in its own frame: the renderer's transform is turned into this view's
 * position, rotation and scale, so what is drawn at 0, 0 lands on the anchor point.
 */
public class ViewMatrix extends View {
    private final Matrix4 transform = new Matrix4();
    private final Matrix4 rendererTransform = new Matrix4();
    /**
     * Only one level of applyTransform is held. A second call before resetTransform overwrites
     * this, and the first transform is lost.
     */
    private final Matrix4 oldTransform = new Matrix4();

    public ViewMatrix( Screen screen ) {
        super( screen );
    }

    /**
     * The matrix that carries this view's frame, whose 0, 0 is the anchor point, into the parent's:
     * translation to the position, then rotation, then scale.
     */
    public Matrix4 computeTransform() {
        // A point is scaled first, then rotated, then moved. With scale 2, rotation 90 and
        // position 10, 0, the point 1, 0 becomes 2, 0, then 0, 2, then 10, 2.
        return transform.setToTranslation( getX(), getY(), 0 ).rotate( 0, 0, 1, getRotation() ).scale( getScaleX(), getScaleY(), 1 );
    }

    /**
     * Draws from now on in the given frame, on top of the renderer's current transform, until
     * {@link #resetTransform}.
     */
    public void applyTransform( ImageRenderer renderer, Matrix4 transform ) {
        // Copies the values rather than keeping the renderer's matrix, so resetTransform restores
        // them even if the renderer changes its matrix in place.
        oldTransform.set( renderer.getTransformMatrix() );
        // The old transform comes first in the product: points in this frame are carried by the
        // given transform, then by whatever the renderer already applied.
        renderer.setTransformMatrix( rendererTransform.set( oldTransform ).mul( transform ) );
    }

    /** Gives the renderer back the transform it had before {@link #applyTransform}. */
    public void resetTransform( ImageRenderer renderer ) {
        renderer.setTransformMatrix( oldTransform );
    }

    /**
     * Called when the position or size has changed; subclasses keep what they draw in step with
     * the view here.
     */
    public void updateTransform() {}

    @Override
    protected void positionChanged() {
        updateTransform();
    }

    @Override
    protected void sizeChanged() {
        updateTransform();
    }
}
