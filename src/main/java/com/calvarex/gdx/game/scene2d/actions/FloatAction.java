package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;

/**
 * Goes from one float to another over the duration, telling each value to an adapter.
 */
public class FloatAction extends TemporalAction {
    private final float start, end;
    private final FloatAdapter adapter;

    public FloatAction( float start, float end, FloatAdapter adapter, float duration, Interpolation interpolation ) {
        super( duration, interpolation );
        this.start = start;
        this.end = end;
        this.adapter = adapter;
    }

    @Override
    protected void schedule( float percent ) {
        // Percent comes through the interpolation, so one returning more than 1 gives a value past
        // end. For 0 to 10, percent 0.25 gives 2.5.
        adapter.floatChanged( start + ( end - start ) * percent );
    }

    public interface FloatAdapter {
        void floatChanged( float value );
    }
}
