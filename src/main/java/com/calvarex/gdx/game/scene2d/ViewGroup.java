package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.SnapshotArray;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A view holding child views. Children are placed in the group's frame, whose 0, 0 is the group's
 * anchor point, and are turned with the group's position, rotation and scale. They are updated and
 * drawn in order, so later children are drawn over earlier ones, and are hit last first.
 */
public class ViewGroup extends ViewMatrix {
    private final SnapshotArray<View> children = new SnapshotArray<>( true, 4, View.class );
    private boolean clip;

    private final Vector2 point = new Vector2();
    private final Rectangle clipArea = new Rectangle();
    private final Rectangle scissor = new Rectangle();

    public ViewGroup( Screen screen ) {
        super( screen );
    }

    /** The children in drawing order; change them only through the group. */
    public SnapshotArray<View> getChildren() { return children; }

    public boolean hasChildren() { return children.size > 0; }

    /** The last child, drawn over the others, or null. */
    public View getFront() { return children.size > 0 ? children.peek() : null; }

    /**
     * Adds a view after the children, taking it out of its old parent first. A view already in
     * this group stays where it is.
     */
    public void addView( View view ) {
        ViewGroup oldParent = view.getParent();
        // Re-adding does not reorder; toFront moves a child last.
        if( oldParent == this ) return;
        // The view leaves its old group first, so it never sits in two groups.
        if( oldParent != null ) oldParent.removeView( view );
        children.add( view );
        view.setParent( this );
    }

    /** @return false if the view is not a child of this group */
    public boolean removeView( View view ) {
        int index = children.indexOf( view, true );
        if( index == -1 ) return false;
        children.removeIndex( index );
        view.setParent( null );
        return true;
    }

    public void clearChildren() {
        View[] views = children.begin();
        int n = children.size;
        // The snapshot from begin still holds the old children after the clear, so each one can be
        // told it has no parent.
        children.clear();
        for( int i = 0; i < n; i++ ) {
            views[i].setParent( null );
        }
        children.end();
    }

    /**
     * The first view with the name among the children, then among their children, and so on down
     * the subtree; null if there is none.
     */
    public View findViewByName( String name ) {
        SnapshotArray<View> children = this.children;
        // All direct children are checked before any grandchild, so the match nearest the top
        // wins. A null name throws.
        for( int i = 0, n = children.size; i < n; i++ ) {
            if( name.equals( children.get( i ).getName() ) ) return children.get( i );
        }
        for( int i = 0, n = children.size; i < n; i++ ) {
            View child = children.get( i );
            if( child instanceof ViewGroup ) {
                View view = ( (ViewGroup) child ).findViewByName( name );
                if( view != null ) return view;
            }
        }
        return null;
    }

    public boolean isClip() { return clip; }

    /** When set, children are drawn only inside the group's bounds. */
    public void setClip( boolean clip ) { this.clip = clip; }

    /** Runs the group's actions, then updates the children. */
    @Override
    public void update( float delta ) {
        super.update( delta );
        // The snapshot lets children join or leave during updates. A child removed now is still
        // updated this frame, and one added now waits for the next.
        View[] views = children.begin();
        for( int i = 0, n = children.size; i < n; i++ ) {
            views[i].update( delta );
        }
        children.end();
    }

    /** Draws the visible children in the group's frame, with the group's alpha. */
    @Override
    public void render( ImageRenderer renderer, float parentAlpha ) {
        boolean transform = getX() != 0 || getY() != 0 || getRotation() != 0 || getScaleX() != 1 || getScaleY() != 1;
        if( transform ) applyTransform( renderer, computeTransform() );
        float alpha = parentAlpha * getAlpha();
        if( clip ) {
            // Flushes first, so images batched before the scissor are not clipped by it.
            renderer.flush();
            // In the group's frame, whose 0, 0 is the anchor point, the bounds run from minus the
            // origin.
            clipArea.set( -getOriginX(), -getOriginY(), getWidth(), getHeight() );
            getScreen().calculateScissors( renderer.getTransformMatrix(), clipArea, scissor );
            // A scissor with no area is not pushed, and then no child is drawn.
            if( ScissorStack.pushScissors( scissor ) ) {
                renderChildren( renderer, alpha );
                // Flushed before the pop, so the clipped children are drawn while the scissor
                // holds.
                renderer.flush();
                ScissorStack.popScissors();
            }
        } else {
            renderChildren( renderer, alpha );
        }
        if( transform ) resetTransform( renderer );
    }

    private void renderChildren( ImageRenderer renderer, float alpha ) {
        View[] views = children.begin();
        for( int i = 0, n = children.size; i < n; i++ ) {
            View view = views[i];
            if( view.isVisible() ) view.render( renderer, alpha );
        }
        children.end();
    }

    /**
     * {@link Touchable#none} hits nothing; otherwise the front-most child hit, else this group if
     * it is {@link Touchable#all} and the point lies in its size.
     */
    @Override
    public View hit( float x, float y ) {
        // Set to children, a group lets hits reach its children, while super.hit turns down the
        // group itself.
        if( !isVisible() || getTouchable() == Touchable.none ) return null;
        float childX = x - getOriginX();
        float childY = y - getOriginY();
        // Read without a snapshot, since hitting changes no children.
        View[] views = children.items;
        for( int i = children.size - 1; i >= 0; i-- ) {
            View child = views[i];
            child.parentToLocalCoordinates( point.set( childX, childY ) );
            View hit = child.hit( point.x, point.y );
            if( hit != null ) return hit;
        }
        return super.hit( x, y );
    }

    @Override
    public void renderShape( ShapeRenderer shapes ) {
        super.renderShape( shapes );
        // Copied, because the renderer's own matrix is overwritten by the next call.
        Matrix4 oldTransform = new Matrix4( shapes.getTransformMatrix() );
        shapes.setTransformMatrix( new Matrix4( oldTransform ).mul( computeTransform() ) );
        // Flushing draws the shapes queued so far with the old matrix and makes the new one take
        // effect. The flush after the restore does the same for the children's shapes.
        shapes.flush();
        View[] views = children.begin();
        for( int i = 0, n = children.size; i < n; i++ ) {
            if( views[i].isVisible() ) views[i].renderShape( shapes );
        }
        children.end();
        shapes.setTransformMatrix( oldTransform );
        shapes.flush();
    }
}
