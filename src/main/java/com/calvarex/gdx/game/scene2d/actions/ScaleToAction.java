/*
 * Scales the target from its scale at the first update to the given x and y, each axis on its own,
 * through the interpolation if one is given.
 */
package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;

/**
 * Scales the target from its scale at the start to the given one.
 */
public class ScaleToAction extends TemporalAction {
    private final float endX, endY;
    private float startX, startY;

    public ScaleToAction( float x, float y, float duration, Interpolation interpolation ) {
        super( duration, interpolation );
        this.endX = x;
        this.endY = y;
    }

    @Override
    protected void begin() {
        // Read on the first update rather than when built, so earlier scale changes become the
        // start.
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    protected void schedule( float percent ) {
        target.setScale( startX + ( endX - startX ) * percent, startY + ( endY - startY ) * percent );
    }
}
