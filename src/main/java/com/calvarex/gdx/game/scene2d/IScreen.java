package com.calvarex.gdx.game.scene2d;

/**
 * What {@link Game} calls on its current screen: the application's life cycle and its input.
 */
public interface IScreen {

    void show();

    /** The game leaves this screen for good. */
    void hide();

    /**
     * Window pixels; Screen hands them to its viewport.
     */
    void resize( int width, int height );

    void render( float delta );

    void pause();

    void resume();

    /**
     * The input methods return true when the screen used the event; Screen's keyDown, for one,
     * returns true only for a used back key.
     */
    boolean keyDown( int keycode );

    boolean keyUp( int keycode );

    boolean keyTyped( char character );

    boolean touchDown( int screenX, int screenY, int pointer, int button );

    boolean touchUp( int screenX, int screenY, int pointer, int button );

    boolean touchDragged( int screenX, int screenY, int pointer );

    boolean mouseMoved( int screenX, int screenY );

    boolean scrolled( float amountX, float amountY );
}
