package com.calvarex.gdx.game.scene2d.listeners;

import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * Touch down, drag and lift, with the point in the view's own coordinates. Only a listener whose
 * touchDown returned true is told the drags and the lift.
 */
public class InputListener implements EventListener {

    @Override
    public boolean handle( InputEvent event ) {
        // Drags and lifts count as handled whatever the overrides do, so only touchDown's result
        // decides. Any other event type falls through to false.
        switch( event.getType() ) {
        case touchDown:
            return touchDown( event, event.getX(), event.getY(), event.getPointer(), event.getButton() );
        case touchDragged:
            touchDragged( event, event.getX(), event.getY(), event.getPointer() );
            return true;
        case touchUp:
            touchUp( event, event.getX(), event.getY(), event.getPointer(), event.getButton() );
            return true;
        }
        return false;
    }

    /** @return true to be told the drags and the lift */
    public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
        // By default a listener declines the touch, so it never hears the drags or the lift.
        return false;
    }

    public void touchDragged( InputEvent event, float x, float y, int pointer ) {}

    public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {}
}
