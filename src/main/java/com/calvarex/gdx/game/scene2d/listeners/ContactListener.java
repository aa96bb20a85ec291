package com.calvarex.gdx.game.scene2d.listeners;

import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * Told at once when a touch goes down on the view, before it is lifted.
 */
public abstract class ContactListener extends InputListener {

    @Override
    public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
        // Fires for every pointer and button. It always takes the touch, so its drags and lift
        // come to this listener.
        contact( event, event.getTarget(), x, y );
        return true;
    }

    public abstract void contact( InputEvent event, View target, float x, float y );
}
