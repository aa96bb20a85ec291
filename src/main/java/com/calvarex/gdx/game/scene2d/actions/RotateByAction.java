package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;

/**
 * Turns the target by an amount of degrees over the duration, adding to whatever else turns it.
 */
public class RotateByAction extends TemporalAction {
    private final float amount;
    private float lastPercent;

    public RotateByAction( float amount, float duration, Interpolation interpolation ) {
        super( duration, interpolation );
        this.amount = amount;
    }

    @Override
    protected void begin() {
        lastPercent = 0;
    }

    @Override
    protected void schedule( float percent ) {
        // Adds only the change since the last update to the current rotation, so other turns in
        // between add up. For 90 degrees, percents 0.5 then 1 turn 45 then 45.
        target.setRotation( target.getRotation() + amount * ( percent - lastPercent ) );
        lastPercent = percent;
    }
}
