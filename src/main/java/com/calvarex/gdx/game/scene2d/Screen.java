package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.animates.AnimateSystem;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.assets.AssetSystemAgent;
import com.calvarex.gdx.game.audios.AudioSystem;
import com.calvarex.gdx.game.particles.ParticleSystem;
import com.calvarex.gdx.game.pools.PoolSystem;
import com.calvarex.gdx.game.scene2d.actions.ActionSystem;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.EventListener;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

/**
 * One screen of the game and the context of its views. Assets go through an agent of its own over
 * the game's asset system, so they are released with the screen; pools, animates and particles are
 * the screen's own, audio is the game's.
 * <p>
 * The views live under three roots drawn and updated in this order: the root, the dialog root and
 * the prompt root. The viewport stretches its layout size (the window size until
 * {@link #setViewportSize} is called) over the whole window. Touches go to the front-most view hit,
 * prompts first, then dialogs, then the root; the listeners of that view and then of each of its
 * parents are told. A listener that takes the touch down is told the drags and the lift of that
 * pointer.
 */
public class Screen extends Context implements IScreen {
    private final Game game;

    private final AssetSystemAgent assetSystem;
    private final PoolSystem poolSystem;
    private final AnimateSystem animateSystem;
    private final ParticleSystem particleSystem;

    private final OrthographicCamera camera = new OrthographicCamera();
    private final Viewport viewport;
    private final ImageRenderer renderer;
    private ShapeRenderer shapeRenderer;

    private final ViewGroup root;
    private final ViewGroup dialogRoot;
    private final ViewGroup promptRoot;

    private final Array<TouchFocus> touchFocuses = new Array<>();
    private final Vector2 point = new Vector2();

    public Screen( Game game ) {
        this.game = game;
        assetSystem = new AssetSystemAgent( game.getAssetSystem() );
        poolSystem = new PoolSystem( this );
        animateSystem = new AnimateSystem( this );
        particleSystem = new ParticleSystem( this );
        // All three systems exist before any of them is initialized.
        poolSystem.initialize();
        animateSystem.initialize();
        particleSystem.initialize();

        // The layout starts at the window size. Centring the camera puts 0, 0 at the lower left
        // corner of the layout.
        viewport = new StretchViewport( graphics().getWidth(), graphics().getHeight(), camera );
        viewport.update( graphics().getWidth(), graphics().getHeight(), true );
        renderer = new ImageRenderer();

        root = new ViewGroup( this );
        dialogRoot = new ViewGroup( this );
        promptRoot = new ViewGroup( this );
    }

    /*--------------------------------------------------------
    --------                     CONTEXT                    --------
    ---------------------------------------------------------*/

    public Game getGame() { return game; }

    @Override
    public Context getGameContext() { return game; }

    @Override
    public AnimateSystem getAnimateSystem() { return animateSystem; }

    @Override
    public PoolSystem getPoolSystem() { return poolSystem; }

    @Override
    public AssetSystem getAssetSystem() { return assetSystem; }

    @Override
    public AudioSystem getAudioSystem() { return game.getAudioSystem(); }

    @Override
    public ParticleSystem getParticleSystem() { return particleSystem; }

    /** The game's action factory. */
    public ActionSystem action() { return game.action(); }

    /** Shows another screen in place of this one, which is then released. */
    public void setScreen( IScreen newScreen ) { game.setScreen( newScreen ); }

    /*--------------------------------------------------------
    --------                     VIEWS                      --------
    ---------------------------------------------------------*/

    public ViewGroup getRoot() { return root; }

    public ViewGroup getDialogRoot() { return dialogRoot; }

    public ViewGroup getPromptRoot() { return promptRoot; }

    /** Adds a view to the root. */
    public void addView( View view ) { root.addView( view ); }

    /** Adds a dialog in front of the other dialogs. */
    public void addDialog( View dialog ) { dialogRoot.addView( dialog ); }

    /** A view with the name under the root, or null. */
    public View findViewByName( String name ) { return root.findViewByName( name ); }

    /*--------------------------------------------------------
    --------                     VIEWPORT                   --------
    ---------------------------------------------------------*/

    /** The size of the layout the window shows, e.g. 960 x 540. */
    public void setViewportSize( float width, float height ) {
        viewport.setWorldSize( width, height );
        // Re-applies the window size so the new layout size takes effect now rather than at the
        // next resize.
        viewport.update( graphics().getWidth(), graphics().getHeight(), true );
    }

    public float getViewportWidth() { return viewport.getWorldWidth(); }

    public float getViewportHeight() { return viewport.getWorldHeight(); }

    /** The window rectangle an area drawn with the given transform covers, for clipping. */
    void calculateScissors( Matrix4 transform, Rectangle area, Rectangle scissor ) {
        viewport.calculateScissors( transform, area, scissor );
    }

    /*--------------------------------------------------------
    --------                     FRAME                      --------
    ---------------------------------------------------------*/

    /** Updates the views of the three roots. */
    public void updateScreen( float delta ) {
        root.update( delta );
        dialogRoot.update( delta );
        promptRoot.update( delta );
    }

    /**
     * Updates, then draws unless the game has left this screen meanwhile.
     */
    @Override
    public void render( float delta ) {
        updateScreen( delta );
        // The update may have called setScreen from an action or listener. This screen's release
        // is then queued by hide, so nothing is drawn.
        if( game.<IScreen>getScreen() != this ) return;

        gl().glClearColor( 0, 0, 0, 0 );
        gl().glClear( GL20.GL_COLOR_BUFFER_BIT );
        viewport.apply();
        renderer.setProjectionMatrix( camera.combined );
        renderer.begin();
        // Drawn in root, dialog, prompt order, so prompts lie over dialogs and dialogs over the
        // root. The starting alpha is 1.
        if( root.isVisible() ) root.render( renderer, 1 );
        if( dialogRoot.isVisible() ) dialogRoot.render( renderer, 1 );
        if( promptRoot.isVisible() ) promptRoot.render( renderer, 1 );
        renderer.end();

        // Outlines are drawn after the image pass has ended, so they lie over every view.
        ShapeMode shapeMode = game.getShapeMode();
        if( shapeMode != ShapeMode.none ) {
            // Made on first use only, which is why dispose checks it for null.
            if( shapeRenderer == null ) shapeRenderer = new ShapeRenderer();
            // Blending lets the shape colour's alpha show the drawing beneath.
            gl().glEnable( GL20.GL_BLEND );
            gl().glBlendFunc( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA );
            shapeRenderer.setProjectionMatrix( camera.combined );
            shapeRenderer.setColor( game.getShapeColor() );
            shapeRenderer.begin( shapeMode == ShapeMode.line ? ShapeRenderer.ShapeType.Line : ShapeRenderer.ShapeType.Filled );
            if( root.isVisible() ) root.renderShape( shapeRenderer );
            if( dialogRoot.isVisible() ) dialogRoot.renderShape( shapeRenderer );
            if( promptRoot.isVisible() ) promptRoot.renderShape( shapeRenderer );
            shapeRenderer.end();
        }
    }

    @Override
    public void show() {}

    /**
     * The game has left this screen: it is released on the next frame, after the update that may be
     * running now.
     */
    @Override
    public void hide() {
        // Disposing here could free pools and assets that the caller's update still uses.
        postRunnable( new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        } );
    }

    @Override
    public void resize( int width, int height ) {
        // Centring again keeps 0, 0 at the lower left corner of the layout after the window
        // changes.
        viewport.update( width, height, true );
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    /** Releases the screen's assets, pools and renderers. */
    @Override
    public void dispose() {
        super.dispose();
        poolSystem.dispose();
        assetSystem.dispose();
        renderer.dispose();
        if( shapeRenderer != null ) shapeRenderer.dispose();
    }

    /*--------------------------------------------------------
    --------                     INPUT                      --------
    ---------------------------------------------------------*/

    /**
     * The back key: the front dialog is removed if there is one, else {@link #backable()} decides.
     *
     * @return true if the key was used
     */
    public boolean keyBack() {
        // The last dialog added or brought to the front.
        View dialog = dialogRoot.getFront();
        if( dialog != null ) {
            dialog.remove();
            return true;
        }
        return backable();
    }

    /**
     * What the back key does when no dialog is open; nothing here.
     *
     * @return true if the key was used
     */
    public boolean backable() { return false; }

    @Override
    public boolean keyDown( int keycode ) {
        // keyBack runs only for the back key.
        return keycode == Keys.BACK && keyBack();
    }

    @Override
    public boolean keyUp( int keycode ) { return false; }

    @Override
    public boolean keyTyped( char character ) { return false; }

    /** The front-most view at a point of the layout: prompts, then dialogs, then the root. */
    public View hit( float x, float y ) {
        // Tried in the reverse of drawing order, so the view drawn on top is hit first.
        ViewGroup[] roots = { promptRoot, dialogRoot, root };
        for( ViewGroup group : roots ) {
            group.parentToLocalCoordinates( point.set( x, y ) );
            View hit = group.hit( point.x, point.y );
            if( hit != null ) return hit;
        }
        return null;
    }

    /**
     * A window pixel (y downwards) as a point of the layout (y upwards), the layout being stretched
     * over the window.
     */
    private void toLayout( int screenX, int screenY ) {
        // For example, a 1920 x 1080 window over a 960 x 540 layout turns pixel (480, 270) into
        // (240, 405): 480 * 960 / 1920 = 240, and (1080 - 270) * 540 / 1080 = 405.
        point.x = screenX * viewport.getWorldWidth() / viewport.getScreenWidth();
        point.y = ( viewport.getScreenHeight() - screenY ) * viewport.getWorldHeight() / viewport.getScreenHeight();
    }

    @Override
    public boolean touchDown( int screenX, int screenY, int pointer, int button ) {
        toLayout( screenX, screenY );
        // Copied because hit and screenToLocalCoordinates overwrite the shared point.
        float x = point.x;
        float y = point.y;
        View target = hit( x, y );
        // With nothing hit the touch is not used, and no listener holds it.
        if( target == null ) return false;

        InputEvent event = new InputEvent( InputEvent.Type.touchDown, x, y, pointer, button );
        for( View view = target; view != null; view = view.getParent() ) {
            SnapshotArray<EventListener> listeners = view.getListeners();
            // Views without listeners are passed by without working out their coordinates.
            if( listeners.size == 0 ) continue;
            view.screenToLocalCoordinates( point.set( x, y ) );
            float localX = point.x;
            float localY = point.y;
            // The snapshot lets listeners add or remove listeners while this loop runs. Only the
            // listeners present at the start are told.
            EventListener[] items = listeners.begin();
            for( int i = 0, n = listeners.size; i < n; i++ ) {
                // These are set again for every listener, because the event is shared by the whole
                // walk.
                event.setTarget( view );
                event.setPosition( localX, localY );
                // The walk goes on to the parents even after a listener takes the touch. Every
                // listener returning true holds the pointer, so one pointer can have several
                // holders.
                if( items[i].handle( event ) ) touchFocuses.add( new TouchFocus( items[i], view, pointer, button ) );
            }
            listeners.end();
        }
        // A hit view uses the touch even if no listener took it.
        return true;
    }

    @Override
    public boolean touchDragged( int screenX, int screenY, int pointer ) {
        return tellFocuses( InputEvent.Type.touchDragged, screenX, screenY, pointer );
    }

    @Override
    public boolean touchUp( int screenX, int screenY, int pointer, int button ) {
        return tellFocuses( InputEvent.Type.touchUp, screenX, screenY, pointer );
    }

    /** Tells the listeners that took the pointer's touch down; a lift ends their hold. */
    private boolean tellFocuses( InputEvent.Type type, int screenX, int screenY, int pointer ) {
        toLayout( screenX, screenY );
        float x = point.x;
        float y = point.y;
        boolean told = false;
        // Iterates over a copy, because a lift removes entries from the list during the loop.
        TouchFocus[] focuses = touchFocuses.toArray( TouchFocus.class );
        for( TouchFocus focus : focuses ) {
            if( focus.pointer != pointer ) continue;
            // Removed before the listener is told, so the hold ends whatever the listener does.
            if( type == InputEvent.Type.touchUp ) touchFocuses.removeValue( focus, true );
            // Carries the button of the touch down, which was stored with the hold.
            InputEvent event = new InputEvent( type, x, y, pointer, focus.button );
            // The layout point is set again for each holder, since the conversion overwrites it.
            focus.view.screenToLocalCoordinates( point.set( x, y ) );
            event.setTarget( focus.view );
            event.setPosition( point.x, point.y );
            focus.listener.handle( event );
            told = true;
        }
        // False when no listener held this pointer.
        return told;
    }

    @Override
    public boolean mouseMoved( int screenX, int screenY ) { return false; }

    @Override
    public boolean scrolled( float amountX, float amountY ) { return false; }

    /** A listener holding a pointer's touch. */
    private static class TouchFocus {
        final EventListener listener;
        final View view;
        final int pointer;
        final int button;

        TouchFocus( EventListener listener, View view, int pointer, int button ) {
            this.listener = listener;
            this.view = view;
            this.pointer = pointer;
            this.button = button;
        }
    }
}
