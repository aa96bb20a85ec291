package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;

/**
 * Goes from one int to another over the duration, telling each value (cut to an int) to an
 * adapter.
 */
public class IntAction extends TemporalAction {
    private final int start, end;
    private final IntAdapter adapter;

    public IntAction( int start, int end, IntAdapter adapter, float duration, Interpolation interpolation ) {
        super( duration, interpolation );
        this.start = start;
        this.end = end;
        this.adapter = adapter;
    }

    @Override
    protected void schedule( float percent ) {
        // The cast cuts toward zero. For 0 to 10, percent 0.25 gives 2, and for -10 to 0 it gives
        // -7. At percent 1 the end is exact.
        adapter.intChanged( (int) ( start + ( end - start ) * percent ) );
    }

    public interface IntAdapter {
        void intChanged( int value );
    }
}
