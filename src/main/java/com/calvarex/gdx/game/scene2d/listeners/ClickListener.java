package com.calvarex.gdx.game.scene2d.listeners;

import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * A click: a touch that goes down on the view and is lifted over it.
 */
public abstract class ClickListener extends InputListener {
    /**
     * -1 means no pointer is held.
     */
    private int pressedPointer = -1;

    /** Takes the first pointer down; others are left while it is held. */
    @Override
    public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
        if( pressedPointer != -1 ) return false;
        pressedPointer = pointer;
        return true;
    }

    @Override
    public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
        // Lifts of other pointers are ignored, and the held pointer stays taken.
        if( pointer != pressedPointer ) return;
        pressedPointer = -1;
        View target = event.getTarget();
        // Clicks only if the lift is over the target in its own coordinates. A drag off and back
        // over it still clicks.
        if( target.hit( x, y ) != null ) clicked( event, target, x, y );
    }

    public abstract void clicked( InputEvent event, View target, float x, float y );
}
