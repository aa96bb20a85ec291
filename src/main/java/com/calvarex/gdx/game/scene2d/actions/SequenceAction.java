package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.scene2d.View;

/**
 * Runs its actions one after another, starting the next one on the update after the previous is
 * done. Its actions share its view and target.
 */
public class SequenceAction extends Action {
    private final Array<Action> actions = new Array<>( 4 );
    private int index;

    public SequenceAction() {
    }

    public SequenceAction( Action... actions ) {
        for( Action action : actions ) {
            addAction( action );
        }
    }

    public void addAction( Action action ) {
        actions.add( action );
        // An action added after the sequence got its view gets that view at once, as the others
        // did.
        if( getView() != null ) action.setView( getView() );
    }

    @Override
    public boolean update( float delta ) {
        // An empty or finished sequence is done at once.
        if( index >= actions.size ) return true;
        Pool pool = getPool();
        setPool( null ); // not given back to its pool while it runs
        try {
            // Only the current action gets the delta. Time left after it is done does not carry to
            // the next one.
            if( actions.get( index ).update( delta ) ) {
                if( getView() == null ) return true; // removed from its view meanwhile
                index++;
                // The sequence is done on the same update as its last action.
                return index >= actions.size;
            }
            return false;
        } finally {
            setPool( pool );
        }
    }

    @Override
    public void setView( View view ) {
        for( int i = 0, n = actions.size; i < n; i++ ) {
            actions.get( i ).setView( view );
        }
        // The children get the view first. On removal, they go back to their pools before the
        // sequence does.
        super.setView( view );
    }

    @Override
    public void restart() {
        index = 0;
        for( int i = 0, n = actions.size; i < n; i++ ) {
            actions.get( i ).restart();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // super.reset restarts the children before the list is cleared. They are dropped here, not
        // given back to any pool.
        actions.clear();
    }
}
