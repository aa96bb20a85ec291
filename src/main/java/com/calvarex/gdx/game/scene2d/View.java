package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.animates.AnimateSystem;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.audios.AudioSystem;
import com.calvarex.gdx.game.particles.ParticleSystem;
import com.calvarex.gdx.game.pools.PoolSystem;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.ActionSystem;
import com.calvarex.gdx.game.scene2d.listeners.EventListener;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * A node of a screen's scene graph, and a {@link Context} whose systems are its screen's.
 * <p>
 * The position is where the anchor point sits in the parent's frame; the origin is the anchor times
 * the size, so the view covers x - originX to x - originX + width. Scale and rotation turn about
 * the anchor point. A view draws nothing itself; subclasses draw in {@link #render}.
 */
public class View extends Context {

    private final Screen screen;
    private ViewGroup parent;

    private String name;
    private int tag;
    private boolean visible = true;
    private Touchable touchable = Touchable.all;

    private float x, y;
    private float width, height;
    private float anchorX, anchorY;
    private float scaleX = 1, scaleY = 1;
    private float rotation;
    private boolean flipX, flipY;
    private final Color color = new Color( 1, 1, 1, 1 );

    private final Array<Action> actions = new Array<>( 0 );
    /**
     * Ordered, so listeners are told in the order they were added. Screen walks them through begin
     * and end.
     */
    private final SnapshotArray<EventListener> listeners = new SnapshotArray<>( true, 0, EventListener.class );

    public View( Screen screen ) {
        this.screen = screen;
    }

    /*--------------------------------------------------------
    --------                     CONTEXT                    --------
    ---------------------------------------------------------*/

    public Screen getScreen() { return screen; }

    /** The screen, whose systems this view uses. */
    public Context getBaseContext() { return screen; }

    @Override
    public Context getGameContext() { return screen.getGameContext(); }

    public Game getGame() { return screen.getGame(); }

    @Override
    public AnimateSystem getAnimateSystem() { return screen.getAnimateSystem(); }

    @Override
    public PoolSystem getPoolSystem() { return screen.getPoolSystem(); }

    @Override
    public AssetSystem getAssetSystem() { return screen.getAssetSystem(); }

    @Override
    public AudioSystem getAudioSystem() { return screen.getAudioSystem(); }

    @Override
    public ParticleSystem getParticleSystem() { return screen.getParticleSystem(); }

    /** The game's action factory. */
    public ActionSystem action() { return screen.getGame().action(); }

    /** Shows another screen in place of this view's screen. */
    public void setScreen( IScreen newScreen ) { screen.setScreen( newScreen ); }

    /** Adds a dialog over the screen's views. */
    public void addDialog( View dialog ) { screen.addDialog( dialog ); }

    public float getViewportWidth() { return screen.getViewportWidth(); }

    public float getViewportHeight() { return screen.getViewportHeight(); }

    /*--------------------------------------------------------
    --------                     TREE                       --------
    ---------------------------------------------------------*/

    public ViewGroup getParent() { return parent; }

    public boolean hasParent() { return parent != null; }

    /**
     * Called by the group a view joins (with the group) and leaves (with null).
     */
    protected void setParent( ViewGroup parent ) { this.parent = parent; }

    /**
     * Takes this view out of its parent.
     *
     * @return false if it had no parent
     */
    public boolean remove() {
        return parent != null && parent.removeView( this );
    }

    /** Moves this view after its siblings, so it is drawn over them and hit before them. */
    public void toFront() {
        if( parent == null ) return;
        SnapshotArray<View> children = parent.getChildren();
        // If the view is already in front, nothing is done. Otherwise it is removed and added
        // straight on the children, so its parent stays set. When the group is iterating a
        // snapshot, that loop keeps the old order.
        if( children.peek() != this && children.removeValue( this, true ) ) children.add( this );
    }

    /*--------------------------------------------------------
    --------                     ATTRIBUTES                 --------
    ---------------------------------------------------------*/

    public String getName() { return name; }

    public void setName( String name ) { this.name = name; }

    public int getTag() { return tag; }

    public void setTag( int tag ) { this.tag = tag; }

    public boolean isVisible() { return visible; }

    public void setVisible( boolean visible ) { this.visible = visible; }

    public Touchable getTouchable() { return touchable; }

    public void setTouchable( Touchable touchable ) { this.touchable = touchable; }

    public float getX() { return x; }

    public void setX( float x ) {
        // positionChanged runs only on a real change, so setting the same value, or moving by 0,
        // 0, calls no hook.
        if( this.x != x ) {
            this.x = x;
            positionChanged();
        }
    }

    public float getY() { return y; }

    public void setY( float y ) {
        if( this.y != y ) {
            this.y = y;
            positionChanged();
        }
    }

    public void setPosition( float x, float y ) {
        if( this.x != x || this.y != y ) {
            this.x = x;
            this.y = y;
            positionChanged();
        }
    }

    public void moveBy( float x, float y ) {
        if( x != 0 || y != 0 ) {
            this.x += x;
            this.y += y;
            positionChanged();
        }
    }

    /** Called when the position has changed. */
    protected void positionChanged() {}

    public float getWidth() { return width; }

    /**
     * Going through setSize means sizeChanged runs at most once.
     */
    public void setWidth( float width ) { setSize( width, height ); }

    public float getHeight() { return height; }

    public void setHeight( float height ) { setSize( width, height ); }

    public void setSize( float width, float height ) {
        if( this.width != width || this.height != height ) {
            this.width = width;
            this.height = height;
            sizeChanged();
        }
    }

    /** Called when the size has changed. */
    protected void sizeChanged() {}

    public float getAnchorX() { return anchorX; }

    public void setAnchorX( float anchorX ) { this.anchorX = anchorX; }

    public float getAnchorY() { return anchorY; }

    public void setAnchorY( float anchorY ) { this.anchorY = anchorY; }

    /** The anchor as fractions of the size: 0, 0 is the lower left corner, 1, 1 the upper right. */
    public void setAnchor( float anchorX, float anchorY ) {
        // No hook runs, although the area the view covers moves with the anchor.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setAnchorCenter() { setAnchor( 0.5f, 0.5f ); }

    /** The anchor point's distance from the left edge: anchorX * width. */
    public float getOriginX() { return anchorX * width; }

    /** The anchor point's distance from the bottom edge: anchorY * height. */
    public float getOriginY() { return anchorY * height; }

    /** The x of the middle of the view in the parent's frame, scale included. */
    public float getCenterX() { return x + ( width * 0.5f - getOriginX() ) * scaleX; }

    /** The y of the middle of the view in the parent's frame, scale included. */
    public float getCenterY() { return y + ( height * 0.5f - getOriginY() ) * scaleY; }

    public float getScaleX() { return scaleX; }

    public void setScaleX( float scaleX ) { this.scaleX = scaleX; }

    public float getScaleY() { return scaleY; }

    public void setScaleY( float scaleY ) { this.scaleY = scaleY; }

    public void setScale( float scale ) {
        this.scaleX = scale;
        this.scaleY = scale;
    }

    public void setScale( float scaleX, float scaleY ) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** Degrees, counter-clockwise. */
    public float getRotation() { return rotation; }

    public void setRotation( float rotation ) { this.rotation = rotation; }

    public boolean isFlipX() { return flipX; }

    public void setFlipX( boolean flipX ) { this.flipX = flipX; }

    public boolean isFlipY() { return flipY; }

    public void setFlipY( boolean flipY ) { this.flipY = flipY; }

    /** The view's own colour; its alpha is the view's alpha. */
    public Color getColor() { return color; }

    /** Copies the colour into out. */
    public Color getColor( Color out ) { return out.set( color ); }

    public void setColor( Color color ) { this.color.set( color ); }

    public void setColor( float r, float g, float b, float a ) { color.set( r, g, b, a ); }

    public void setRed( float red ) { color.r = red; }

    public void setGreen( float green ) { color.g = green; }

    public void setBlue( float blue ) { color.b = blue; }

    public float getAlpha() { return color.a; }

    public void setAlpha( float alpha ) { color.a = alpha; }

    /**
     * The colour to draw with: the view's colour with its alpha multiplied by the parents'.
     */
    public float computePackedColor( float parentAlpha ) {
        // For example, alpha 0.5 under parents of alpha 0.5 is drawn at 0.25. The view's own alpha
        // is left as it is.
        return Color.toFloatBits( color.r, color.g, color.b, color.a * parentAlpha );
    }

    /**
     * Gives another view this view's name, tag, visibility, touchability, anchor, size, position,
     * scale, rotation, flip and colour; not its parent, actions or listeners.
     */
    public void copyAttributeTo( View view ) {
        view.setName( name );
        view.setTag( tag );
        view.setVisible( visible );
        view.setTouchable( touchable );
        // Anchor, then size, then position, so sizeChanged and positionChanged in the copy see the
        // final anchor and size.
        view.setAnchor( anchorX, anchorY );
        view.setSize( width, height );
        view.setPosition( x, y );
        view.setScale( scaleX, scaleY );
        view.setRotation( rotation );
        view.setFlipX( flipX );
        view.setFlipY( flipY );
        // The colour values are copied, so the two views do not share one Color.
        view.setColor( color );
    }

    /*--------------------------------------------------------
    --------                     ACTIONS                    --------
    ---------------------------------------------------------*/

    public void addAction( Action action ) {
        // The action is attached before it can run.
        action.setView( this );
        actions.add( action );
    }

    public boolean hasActions() { return actions.size > 0; }

    public boolean hasAction( Action action ) { return actions.contains( action, true ); }

    public Array<Action> getActions() { return actions; }

    public void removeAction( Action action ) {
        // An action that is not on this view keeps its view.
        if( actions.removeValue( action, true ) ) action.setView( null );
    }

    public void clearActions() {
        for( int i = actions.size - 1; i >= 0; i-- ) {
            actions.get( i ).setView( null );
        }
        actions.clear();
    }

    /*--------------------------------------------------------
    --------                     LISTENERS                  --------
    ---------------------------------------------------------*/

    public void addListener( EventListener listener ) {
        // Adding a listener already present, by identity, does nothing.
        if( !listeners.contains( listener, true ) ) listeners.add( listener );
    }

    public SnapshotArray<EventListener> getListeners() { return listeners; }

    /**
     * Holds that Screen keeps from earlier touch downs still tell these listeners.
     */
    public void clearListeners() { listeners.clear(); }

    /*--------------------------------------------------------
    --------                     HIT                        --------
    ---------------------------------------------------------*/

    /**
     * The view at a point given in this view's own coordinates, whose 0, 0 is its lower left corner:
     * this view if it is visible, {@link Touchable#all} and the point lies in its size, else null.
     */
    public View hit( float x, float y ) {
        // A plain view set to children or none is never hit.
        if( !visible || touchable != Touchable.all ) return null;
        // Half-open: the right and top edges miss, and a view of zero width or height is never
        // hit.
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    /**
     * Turns a point of the parent's frame (0, 0 at the parent's anchor point) into this view's own
     * coordinates, undoing position, rotation and scale.
     */
    public Vector2 parentToLocalCoordinates( Vector2 point ) {
        // Reverses drawing in this order: move back by the position, turn back by the rotation,
        // divide out the scale, and add the origin. For example, x = y = 100 with rotation 90,
        // scale 1 and anchor 0 turns (100, 110) into (10, 0).
        float px = point.x - x;
        float py = point.y - y;
        if( rotation != 0 ) {
            float cos = MathUtils.cosDeg( rotation );
            float sin = MathUtils.sinDeg( rotation );
            float rx = px * cos + py * sin;
            py = py * cos - px * sin;
            px = rx;
        }
        // A zero scale gives an infinite or NaN point, which hits nothing.
        point.x = px / scaleX + getOriginX();
        point.y = py / scaleY + getOriginY();
        return point;
    }

    /**
     * Turns a point of the screen's layout into this view's own coordinates.
     */
    public Vector2 screenToLocalCoordinates( Vector2 point ) {
        if( parent != null ) {
            // The parent's result has 0, 0 at its lower left corner, but its children are placed
            // from its anchor point, hence the subtraction. Without a parent, the point already is
            // in the layout.
            parent.screenToLocalCoordinates( point );
            point.sub( parent.getOriginX(), parent.getOriginY() );
        }
        return parentToLocalCoordinates( point );
    }

    /*--------------------------------------------------------
    --------                     FRAME                      --------
    ---------------------------------------------------------*/

    /**
     * Runs the actions; each one that reports done is removed. Actions may add, remove or clear
     * actions, or remove the view, while they run.
     */
    public void update( float delta ) {
        Array<Action> actions = this.actions;
        // The size is read again on each pass, since actions may change the list.
        for( int i = 0; i < actions.size; i++ ) {
            Action action = actions.get( i );
            // A finished action is looked up by identity, because earlier actions may have removed
            // entries and shifted it. When it is not found, it already took itself off.
            if( action.update( delta ) && i < actions.size ) {
                int index = actions.get( i ) == action ? i : actions.indexOf( action, true );
                if( index != -1 ) {
                    actions.removeIndex( index );
                    action.setView( null );
                    // Steps back so the action that moved into this slot is not skipped.
                    i--;
                }
            }
        }
    }

    /**
     * Draws the view in its parent's frame. parentAlpha is the product of the parents' alphas.
     */
    public void render( ImageRenderer renderer, float parentAlpha ) {}

    /** Draws the bounds, in the parent's frame, for the screen's {@link ShapeMode}. */
    public void renderShape( ShapeRenderer shapes ) {
        float originX = getOriginX();
        float originY = getOriginY();
        // The origin given is the anchor point, so outlines turn and scale about the same point as
        // parentToLocalCoordinates.
        shapes.rect( x - originX, y - originY, originX, originY, width, height, scaleX, scaleY, rotation );
    }
}
