/*
 * Builds the actions that views run, each call making a new object, most of them of a private
 * nested class. The forms taking a target pass through target(), which sets it only when one is
 * given; otherwise Action.setView later makes the view the action is added to its target. The
 * timed actions extend TemporalAction: begin, on the first update, reads the target's starting
 * value, and schedule writes start plus the interpolated part of the change. Wrapping actions
 * (delay, forever) pass their view on to the action they hold, so that action gets the same target
 * and is given back to its pool with them.
 */
package com.calvarex.gdx.game.scene2d.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.ContextSystem;
import com.calvarex.gdx.game.scene2d.View;

/**
 * Makes the actions views run. An action without a target works on the view it is added to; the
 * forms taking a target work on that view wherever they are added.
 */
public class ActionSystem extends ContextSystem {

    public ActionSystem( Context context ) {
        super( context );
    }

    /**
     * Nothing to set up: the system keeps no state, and every factory method builds its action
     * from its arguments alone.
     */
    @Override
    protected void onInitialize() {
    }

    /** Runs the runnable once. */
    public Action run( Runnable runnable ) {
        return new RunnableAction( runnable );
    }

    /** Waits the duration. */
    public Action delay( float duration ) {
        // With no inner action this is done on the update where the time spent reaches the
        // duration.
        return new DelayAction( duration, null );
    }

    /** Waits the duration, then runs the action until it is done. */
    public Action delay( float duration, Action action ) {
        // The time left over past the duration goes to the inner action in that same update: with
        // a duration of 1 and updates of 0.6, the second update brings the time to 1.2 and gives
        // the action 0.2.
        return new DelayAction( duration, action );
    }

    /** An empty sequence to add actions to. */
    public SequenceAction sequence() {
        return new SequenceAction();
    }

    public SequenceAction sequence( Action... actions ) {
        return new SequenceAction( actions );
    }

    /** Runs the action again from the start each time it is done, for ever. */
    public Action forever( Action action ) {
        // The result never reports done while it stays on a view, so it runs until removed.
        return new ForeverAction( action );
    }

    /** Moves by x, y over the duration, adding to whatever else moves the view. */
    public Action moveBy( float x, float y, float duration ) {
        // A null target leaves the action to work on the view it is added to.
        return moveBy( x, y, duration, null, null );
    }

    public Action moveBy( float x, float y, float duration, Interpolation interpolation ) {
        return moveBy( x, y, duration, interpolation, null );
    }

    public Action moveBy( float x, float y, float duration, View target ) {
        return moveBy( x, y, duration, null, target );
    }

    public Action moveBy( float x, float y, float duration, Interpolation interpolation, View target ) {
        // The amounts are split over the updates, so moving by 100 ends exactly 100 away from
        // wherever the view was then, whatever else moved it.
        return target( new MoveByAction( x, y, duration, interpolation ), target );
    }

    /** Moves from where the view is at the start to x, y. */
    public Action moveTo( float x, float y, float duration ) {
        // Runs linearly, with no interpolation.
        return moveTo( x, y, duration, null, null );
    }

    public Action moveTo( float x, float y, float duration, Interpolation interpolation, View target ) {
        return target( new MoveToAction( x, y, duration, interpolation ), target );
    }

    public ScaleToAction scaleTo( float x, float y, float duration ) {
        return scaleTo( x, y, duration, null );
    }

    public ScaleToAction scaleTo( float x, float y, float duration, Interpolation interpolation ) {
        // Built without target(), so it works on the view it is added to unless setTarget is
        // called on it first.
        return new ScaleToAction( x, y, duration, interpolation );
    }

    /** Turns by degrees over the duration, adding to whatever else turns the view. */
    public RotateByAction rotateBy( float rotation, float duration ) {
        return rotateBy( rotation, duration, null );
    }

    public RotateByAction rotateBy( float rotation, float duration, Interpolation interpolation ) {
        // Built without target(), like scaleTo.
        return new RotateByAction( rotation, duration, interpolation );
    }

    /** Turns from the view's rotation at the start to the given degrees. */
    public Action rotateTo( float rotation, float duration ) {
        return rotateTo( rotation, duration, null, null );
    }

    public Action rotateTo( float rotation, float duration, Interpolation interpolation ) {
        return rotateTo( rotation, duration, interpolation, null );
    }

    public Action rotateTo( float rotation, float duration, View target ) {
        return rotateTo( rotation, duration, null, target );
    }

    /**
     * Kept private; the public forms pass null for whichever of interpolation and target they
     * leave out.
     */
    private Action rotateTo( float rotation, float duration, Interpolation interpolation, View target ) {
        return target( new RotateToAction( rotation, duration, interpolation ), target );
    }

    /** Changes the view's alpha from its value at the start to the given one. */
    public Action alpha( float alpha, float duration ) {
        // Always linear: AlphaAction hands its superclass no interpolation.
        return new AlphaAction( alpha, duration );
    }

    /** alpha to 1. */
    public Action fadeIn( float duration ) {
        return alpha( 1, duration );
    }

    /** alpha to 0. */
    public Action fadeOut( float duration ) {
        return alpha( 0, duration );
    }

    /** Changes the view's colour from its colour at the start to a copy of the given one. */
    public Action color( Color color, float duration ) {
        return color( color, duration, null );
    }

    public Action color( Color color, float duration, View target ) {
        return target( new ColorAction( color, duration ), target );
    }

    /** Makes the view visible. */
    public Action show() {
        return show( null );
    }

    public Action show( View target ) {
        return target( new VisibleAction( true ), target );
    }

    /** Makes the view invisible. */
    public Action hide() {
        // Has no form taking a target, unlike show.
        return new VisibleAction( false );
    }

    /** Calls the view's {@link View#remove()}. */
    public Action remove() {
        return new RemoveAction();
    }

    /** Tells the adapter the values from one int to another over the duration. */
    public IntAction intTo( int from, int to, IntAction.IntAdapter adapter, float duration ) {
        // Always linear: no interpolation is passed on.
        return new IntAction( from, to, adapter, duration, null );
    }

    /** Tells the adapter the values from one float to another over the duration. */
    public FloatAction floatTo( float from, float to, FloatAction.FloatAdapter adapter, float duration ) {
        return floatTo( from, to, adapter, duration, null );
    }

    public FloatAction floatTo( float from, float to, FloatAction.FloatAdapter adapter, float duration, Interpolation interpolation ) {
        return new FloatAction( from, to, adapter, duration, interpolation );
    }

    /**
     * Leaving the target null matters: Action.setView only fills in a target that is still null.
     */
    private static Action target( Action action, View target ) {
        if( target != null ) action.setTarget( target );
        return action;
    }

    /**
     * Done on its first update; ran keeps it from running the runnable twice if updated again
     * before restart.
     */
    private static class RunnableAction extends Action {
        private final Runnable runnable;
        private boolean ran;

        RunnableAction( Runnable runnable ) {
            this.runnable = runnable;
        }

        @Override
        public boolean update( float delta ) {
            if( !ran ) {
                ran = true;
                runnable.run();
            }
            return true;
        }

        @Override
        public void restart() {
            ran = false;
        }
    }

    private static class DelayAction extends Action {
        private final float duration;
        private final Action action;
        private float time;

        DelayAction( float duration, Action action ) {
            this.duration = duration;
            this.action = action;
        }

        @Override
        public boolean update( float delta ) {
            // Only counts time while the delay lasts; once it is over, each update hands its whole
            // delta to the inner action.
            if( time < duration ) {
                time += delta;
                if( time < duration ) return false;
                // Carries the overshoot on rather than dropping it, so the inner action starts on
                // time.
                delta = time - duration;
            }
            // No inner action means the delay alone decides when it is done.
            return action == null || action.update( delta );
        }

        @Override
        public void setView( View view ) {
            // The inner action is told first, so it takes the same view as its target; on removal
            // with null, it goes back to its pool (if it has one) before this one.
            if( action != null ) action.setView( view );
            super.setView( view );
        }

        @Override
        public void restart() {
            time = 0;
            if( action != null ) action.restart();
        }
    }

    private static class ForeverAction extends Action {
        private final Action action;

        ForeverAction( Action action ) {
            this.action = action;
        }

        @Override
        public boolean update( float delta ) {
            // When the inner action is done it is restarted and this returns false, so each run
            // begins on the next update.
            if( action.update( delta ) ) {
                if( getView() == null ) return true; // removed from its view meanwhile
                action.restart();
            }
            return false;
        }

        @Override
        public void setView( View view ) {
            action.setView( view );
            super.setView( view );
        }

        @Override
        public void restart() {
            action.restart();
        }
    }

    /**
     * Moves by the change in percent since the previous update, not to a computed spot, so other
     * moves of the same view add up: for 100 along x, percents 0.3 then 0.7 move it by 30 and then
     * by 40.
     */
    private static class MoveByAction extends TemporalAction {
        private final float amountX, amountY;
        private float lastPercent;

        MoveByAction( float x, float y, float duration, Interpolation interpolation ) {
            super( duration, interpolation );
            this.amountX = x;
            this.amountY = y;
        }

        @Override
        protected void begin() {
            // Reset on each start, so after restart the full amount is moved again.
            lastPercent = 0;
        }

        @Override
        protected void schedule( float percent ) {
            float part = percent - lastPercent;
            target.moveBy( amountX * part, amountY * part );
            lastPercent = percent;
        }
    }

    private static class MoveToAction extends TemporalAction {
        private final float endX, endY;
        private float startX, startY;

        MoveToAction( float x, float y, float duration, Interpolation interpolation ) {
            super( duration, interpolation );
            this.endX = x;
            this.endY = y;
        }

        @Override
        protected void begin() {
            // Read on the first update, not when built, so the move starts from wherever the view
            // is when it begins to run.
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void schedule( float percent ) {
            target.setPosition( startX + ( endX - startX ) * percent, startY + ( endY - startY ) * percent );
        }
    }

    private static class RotateToAction extends TemporalAction {
        private final float end;
        private float start;

        RotateToAction( float rotation, float duration, Interpolation interpolation ) {
            super( duration, interpolation );
            this.end = rotation;
        }

        @Override
        protected void begin() {
            // Degrees are interpolated straight, with no wrapping: from 350 to 10 the view turns
            // back through 340 degrees, not forward through 20.
            start = target.getRotation();
        }

        @Override
        protected void schedule( float percent ) {
            target.setRotation( start + ( end - start ) * percent );
        }
    }

    private static class AlphaAction extends TemporalAction {
        private final float end;
        private float start;

        AlphaAction( float alpha, float duration ) {
            super( duration, null );
            this.end = alpha;
        }

        @Override
        protected void begin() {
            start = target.getAlpha();
        }

        @Override
        protected void schedule( float percent ) {
            target.setAlpha( start + ( end - start ) * percent );
        }
    }

    /**
     * end holds its own copy of the given colour, set in the constructor, so later changes to the
     * caller's Color do not change where this ends.
     */
    private static class ColorAction extends TemporalAction {
        private final Color start = new Color();
        private final Color end = new Color();

        ColorAction( Color color, float duration ) {
            super( duration, null );
            end.set( color );
        }

        @Override
        protected void begin() {
            target.getColor( start );
        }

        @Override
        protected void schedule( float percent ) {
            // Each channel, alpha included, goes from its start to its end on its own.
            target.setColor( start.r + ( end.r - start.r ) * percent, start.g + ( end.g - start.g ) * percent,
                    start.b + ( end.b - start.b ) * percent, start.a + ( end.a - start.a ) * percent );
        }
    }

    /**
     * Done on its first update.
     */
    private static class VisibleAction extends Action {
        private final boolean visible;

        VisibleAction( boolean visible ) {
            this.visible = visible;
        }

        @Override
        public boolean update( float delta ) {
            target.setVisible( visible );
            return true;
        }
    }

    /**
     * Done on its first update, having taken its target off through View.remove.
     */
    private static class RemoveAction extends Action {
        @Override
        public boolean update( float delta ) {
            target.remove();
            return true;
        }
    }
}
