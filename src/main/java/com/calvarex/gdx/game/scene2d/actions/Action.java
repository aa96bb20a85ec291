package com.calvarex.gdx.game.scene2d.actions;

import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.Poolable;
import com.calvarex.gdx.game.scene2d.View;

/**
 * Behaviour a view runs on each update until {@link #update(float)} reports it done; the view then
 * drops the action and, if it came from a pool, gives it back.
 */
public abstract class Action implements Poolable {
    /** The view the action works on; the view it is added to unless set before. */
    protected View target;
    private View view;
    private Pool pool;

    /**
     * @return true when the action is done
     */
    public abstract boolean update( float delta );

    /** Makes the action ready to run again from the start. */
    public void restart() {}

    /** The view the action is added to, or null. */
    public View getView() { return view; }

    /**
     * Called by the view the action is added to, and with null when it is removed; a pooled action
     * then goes back to its pool.
     */
    public void setView( View view ) {
        this.view = view;
        // Only an unset target is filled, so a target given by the ActionSystem forms taking one
        // is kept when the action is added to any view.
        if( target == null ) setTarget( view );
        if( view == null && pool != null ) {
            Pool pool = this.pool;
            // The pool is cleared before freeing, so a later setView(null) cannot give the action
            // back a second time.
            this.pool = null;
            pool.free( this );
        }
    }

    public View getTarget() { return target; }

    public void setTarget( View target ) { this.target = target; }

    public Pool getPool() { return pool; }

    @Override
    public void setPool( Pool pool ) { this.pool = pool; }

    /** Clears view, target and pool, and restarts. */
    @Override
    public void reset() {
        view = null;
        target = null;
        pool = null;
        restart();
    }
}
