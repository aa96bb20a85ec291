package com.calvarex.gdx.game.scene2d.listeners;

import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * Touch down, drag and lift, each with the button pressed at the touch down. Only a listener whose
 * touchDown returned true is told the drags and the lift.
 */
public class TouchListener implements EventListener {

    @Override
    public boolean handle( InputEvent event ) {
        // The point is read once, before the switch, and shared by all three cases.
        float x = event.getX();
        float y = event.getY();
        switch( event.getType() ) {
        case touchDown:
            return touchDown( event, x, y, event.getPointer(), event.getButton() );
        case touchDragged:
            // Unlike InputListener, the drag also passes the event's button.
            touchDragged( event, x, y, event.getPointer(), event.getButton() );
            return true;
        case touchUp:
            touchUp( event, x, y, event.getPointer(), event.getButton() );
            return true;
        }
        return false;
    }

    /** @return true to be told the drags and the lift */
    public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
        // By default a listener declines the touch, so its touchDragged and touchUp are never
        // called.
        return false;
    }

    public void touchDragged( InputEvent event, float x, float y, int pointer, int button ) {}

    public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {}
}
