package com.calvarex.gdx.game.scene2d.listeners;

import com.calvarex.gdx.game.scene2d.events.InputEvent;

/**
 * Something told of the touches on a view.
 */
public interface EventListener {
    /**
     * @return for a touch down, true to take the touch: the drags and the lift of that pointer are
     * then told to this listener
     */
    boolean handle( InputEvent event );
}
