package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.pools.Pool;

/**
 * An action that lasts a duration: {@link #begin()} on the first update, {@link #schedule(float)}
 * on every update with the part done (0 to 1, through the interpolation if any), {@link #end()}
 * on the last.
 */
public abstract class TemporalAction extends Action {
    private float duration, time;
    private Interpolation interpolation;
    private boolean began, complete;

    public TemporalAction() {
    }

    public TemporalAction( float duration, Interpolation interpolation ) {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    @Override
    public boolean update( float delta ) {
        // Once complete, updates do nothing until restart.
        if( complete ) return true;
        Pool pool = getPool();
        setPool( null ); // not given back to its pool while it runs
        try {
            if( !began ) {
                // begin runs before any time is added, so start values are those of the first
                // update.
                begin();
                began = true;
            }
            time += delta;
            // A duration of 0 or less completes on the first update with percent 1.
            complete = time >= duration;
            // The last update uses exactly 1, so the end value is reached even if time overshoots.
            // Duration 2 and time 0.5 give 0.25.
            float percent = complete ? 1 : time / duration;
            if( interpolation != null ) percent = interpolation.apply( percent );
            schedule( percent );
            if( complete ) end();
            return complete;
        } finally {
            setPool( pool );
        }
    }

    protected void begin() {}

    protected abstract void schedule( float percent );

    protected void end() {}

    @Override
    public void restart() {
        time = 0;
        began = false;
        complete = false;
    }

    @Override
    public void reset() {
        super.reset();
        // The duration is kept. super.reset has already zeroed the time through restart.
        interpolation = null;
    }

    public float getDuration() { return duration; }

    public void setDuration( float duration ) { this.duration = duration; }

    public float getTime() { return time; }

    public Interpolation getInterpolation() { return interpolation; }

    public void setInterpolation( Interpolation interpolation ) { this.interpolation = interpolation; }
}
