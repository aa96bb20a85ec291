/*
 * Feeds each touch told to a view into a libGDX GestureDetector in screen-layout coordinates, and
 * turns the pans and flings it finds into calls of overridable methods. handle keeps the current
 * event in a field because the detector's callbacks run inside the detector calls made from handle
 * and need that event's target. Touch down and lift are also passed on directly, with the point in
 * the view's own coordinates.
 */
package com.calvarex.gdx.game.scene2d.listeners;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * Touch down and lift, plus the pans and flings a gesture detector finds in between. Points are in
 * the view's own coordinates; deltas and fling velocities are in layout units (per second), y
 * upwards. Takes every touch down.
 */
public class GestureListener implements EventListener {
    private final Vector2 point = new Vector2();
    private InputEvent event;

    /**
     * The last argument is the longest drag, in seconds, after which a lift still counts as a
     * fling; with Integer.MAX_VALUE no drag is too long.
     */
    private final GestureDetector detector = new GestureDetector( 20, 0.4f, 1.1f, Integer.MAX_VALUE, new GestureDetector.GestureAdapter() {
        @Override
        public boolean pan( float x, float y, float deltaX, float deltaY ) {
            // Only the pan point is turned into the target's coordinates, through the shared point
            // vector; the deltas are passed on as the detector gives them.
            event.getTarget().screenToLocalCoordinates( point.set( x, y ) );
            GestureListener.this.pan( event, point.x, point.y, deltaX, deltaY );
            return true;
        }

        @Override
        public boolean fling( float velocityX, float velocityY, int button ) {
            GestureListener.this.fling( event, velocityX, velocityY, button );
            return true;
        }
    } );

    @Override
    public boolean handle( InputEvent event ) {
        // Kept for the detector callbacks, which only get coordinates.
        this.event = event;
        float x = event.getScreenX();
        float y = event.getScreenY();
        switch( event.getType() ) {
        case touchDown:
            // The detector is told before the subclass, and true is returned to take the touch, so
            // this pointer's drags and lift come back here.
            detector.touchDown( x, y, event.getPointer(), event.getButton() );
            touchDown( event, event.getX(), event.getY(), event.getPointer(), event.getButton() );
            return true;
        case touchDragged:
            detector.touchDragged( x, y, event.getPointer() );
            return true;
        case touchUp:
            detector.touchUp( x, y, event.getPointer(), event.getButton() );
            touchUp( event, event.getX(), event.getY(), event.getPointer(), event.getButton() );
            return true;
        }
        return false;
    }

    public void touchDown( InputEvent event, float x, float y, int pointer, int button ) {}

    public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {}

    public void pan( InputEvent event, float x, float y, float deltaX, float deltaY ) {}

    public void fling( InputEvent event, float velocityX, float velocityY, int button ) {}
}
