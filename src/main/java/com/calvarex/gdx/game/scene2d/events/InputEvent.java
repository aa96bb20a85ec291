package com.calvarex.gdx.game.scene2d.events;

import com.calvarex.gdx.game.scene2d.View;

/**
 * A touch told to the listeners of a view: the view hit, then each of its parents in turn, or the
 * view whose listener took the touch down.
 */
public class InputEvent {
    public enum Type {
        touchDown, touchDragged, touchUp
    }

    private final Type type;
    /**
     * The screen position stays the same as the event is passed from view to view.
     */
    private final float screenX, screenY;
    private final int pointer;
    private final int button;
    /**
     * The target and x, y change as the event is passed on, and setPosition is called for each
     * target.
     */
    private View target;
    private float x, y;

    public InputEvent( Type type, float screenX, float screenY, int pointer, int button ) {
        this.type = type;
        this.screenX = screenX;
        this.screenY = screenY;
        this.pointer = pointer;
        this.button = button;
    }

    public Type getType() { return type; }

    /** The view whose listener is told now. */
    public View getTarget() { return target; }

    public void setTarget( View target ) { this.target = target; }

    /** The x in the target's own coordinates (0 at its left edge). */
    public float getX() { return x; }

    /** The y in the target's own coordinates (0 at its bottom edge). */
    public float getY() { return y; }

    public void setPosition( float x, float y ) {
        this.x = x;
        this.y = y;
    }

    /** The x in the screen's layout. */
    public float getScreenX() { return screenX; }

    /** The y in the screen's layout, upwards. */
    public float getScreenY() { return screenY; }

    public int getPointer() { return pointer; }

    /** The mouse button; for drags, the one pressed at the touch down. */
    public int getButton() { return button; }
}
