/*
 * Application base that is at once the libGDX application listener, the input processor and the
 * root context holding the shared pool, asset, audio, animation, particle and action systems.
 * Lifecycle calls are final and forward to the current screen, then to overridable hooks.
 * Subclasses set up their game in onCreate, which runs after create has installed input handling
 * and initialized the six systems. Input events go straight to the current screen and report
 * unhandled when none is set.
 */
package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.animates.AnimateSystem;
import com.calvarex.gdx.game.assets.AssetManagerAgent;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.audios.AudioSystem;
import com.calvarex.gdx.game.particles.ParticleSystem;
import com.calvarex.gdx.game.pools.PoolSystem;
import com.calvarex.gdx.game.scene2d.actions.ActionSystem;

public abstract class Game extends Context implements ApplicationListener, InputProcessor {
    /**
     * Upper bound in seconds on the frame delta handed to the screen.
     */
    static protected final float max_delta_time = 0.033333335f;
    protected IScreen screen;
    /**
     * Private instance that both setters copy into, so the getter returns this live object and
     * changes made through it take effect directly.
     */
    private final Color shapeColor = new Color( 0, 1, 0, 0.85f );
    private ShapeMode shapeMode = ShapeMode.none;

    /**
     * Systems are constructed during field initialization with this context, but their
     * initialize() calls are deferred to create.
     */
    private final PoolSystem poolSystem = new PoolSystem( this );
    private final AssetManagerAgent assetSystem = new AssetManagerAgent( this );
    private final AudioSystem audioSystem = new AudioSystem( this );
    private final AnimateSystem animateSystem = new AnimateSystem( this );
    private final ParticleSystem particleSystem = new ParticleSystem( this );
    private final ActionSystem actionSystem = new ActionSystem( this );

    /**
     * Unchecked cast to the caller's expected type; a mismatch surfaces as ClassCastException at
     * the call site.
     */
    public <T extends IScreen> T getScreen() { return (T) screen; }

    /**
     * Hides the old screen before showing the new one and sizes it to the current window, so the
     * new screen receives a size without waiting for a resize event; passing null only hides the
     * current screen.
     */
    public void setScreen( IScreen newScreen ) {
        IScreen oldScreen = screen;
        if( oldScreen != null ) oldScreen.hide();
        screen = newScreen;
        if( newScreen != null ) {
            newScreen.show();
            newScreen.resize( graphics().getWidth(), graphics().getHeight() );
        }
    }

    public final Color getShapeColor() { return shapeColor; }

    public final void setShapeColor( Color shapeColor ) {
        this.shapeColor.set( shapeColor );
    }

    public final void setShapeColor( float r, float g, float b, float a ) { shapeColor.set( r, g, b, a ); }

    public final ShapeMode getShapeMode() { return shapeMode; }

    public final void setShapeMode( ShapeMode shapeMode ) {
        // Null falls back to none, so the mode is never null.
        this.shapeMode = shapeMode == null ? ShapeMode.none : shapeMode;
    }

    @Override
    public Context getGameContext() { return this; }

    @Override
    public PoolSystem getPoolSystem() { return poolSystem; }

    @Override
    public AssetSystem getAssetSystem() { return assetSystem; }

    @Override
    public AudioSystem getAudioSystem() { return audioSystem; }

    @Override
    public AnimateSystem getAnimateSystem() { return animateSystem; }

    @Override
    public ParticleSystem getParticleSystem() { return particleSystem; }

    public ActionSystem action() { return actionSystem; }

    abstract protected void onCreate();

    protected void onResize() {}

    protected void onPause() {}

    protected void onResume() {}

    protected void onDispose() {}


    /**
     * final methods ***
     */
    @Override
    final public void create() {
        // Registers itself as the input processor and catches the back and menu keys so they
        // arrive as key events; the systems then initialize in declaration order before the
        // subclass hook runs.
        input().setInputProcessor( this );
        input().setCatchBackKey( true );
        input().setCatchMenuKey( true );

        poolSystem.initialize();
        assetSystem.initialize();
        audioSystem.initialize();
        animateSystem.initialize();
        particleSystem.initialize();
        actionSystem.initialize();

        onCreate();
    }

    @Override
    final public void resize( int width, int height ) {
        if( screen != null ) screen.resize( width, height );
        onResize();
    }

    /**
     * For example a 0.1 s stall reaches the screen as 0.033333335 s, while a 0.016 s frame passes
     * unchanged.
     */
    @Override
    final public void render() {
        // Clamps the delta passed to the screen to at most max_delta_time.
        if( screen != null ) screen.render( Math.min( max_delta_time, getDeltaTime() ) );
    }

    @Override
    final public void pause() {
        if( screen != null ) screen.pause();
        onPause();
    }

    @Override
    final public void resume() {
        if( screen != null ) screen.resume();
        onResume();
    }

    @Override
    final public void dispose() {
        // Subclass cleanup runs first, while the screen and systems are still live; the screen is
        // then hidden, not disposed, before the pool, audio and asset systems are disposed in that
        // order.
        onDispose();
        if( screen != null ) screen.hide();
        poolSystem.dispose();
        audioSystem.dispose();
        assetSystem.dispose();
    }

    /**
     * input process ***
     */
    @Override
    final public boolean keyDown( int keycode ) { return screen != null && screen.keyDown( keycode ); }

    @Override
    final public boolean keyUp( int keycode ) { return screen != null && screen.keyUp( keycode ); }

    @Override
    final public boolean keyTyped( char character ) { return screen != null && screen.keyTyped( character ); }

    @Override
    final public boolean touchDown( int screenX, int screenY, int pointer, int button ) { return screen != null && screen.touchDown( screenX, screenY, pointer, button ); }

    @Override
    final public boolean touchUp( int screenX, int screenY, int pointer, int button ) { return screen != null && screen.touchUp( screenX, screenY, pointer, button ); }

    @Override
    final public boolean touchDragged( int screenX, int screenY, int pointer ) { return screen != null && screen.touchDragged( screenX, screenY, pointer ); }

    @Override
    final public boolean mouseMoved( int screenX, int screenY ) { return screen != null && screen.mouseMoved( screenX, screenY ); }

    @Override
    final public boolean scrolled( float amountX, float amountY ) { return screen != null && screen.scrolled( amountX, amountY ); }

}
