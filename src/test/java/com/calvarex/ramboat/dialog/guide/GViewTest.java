/*
 * Plays the first-play guide to its end with real touches: steering right, then left, jumping at
 * the five parachutists and the box, and catching the coin. The guide is found by walking the
 * screen's view tree each time it is needed. When it ends, the guide flag is cleared in memory and
 * in the saved preferences. A second GameRound, built without forcing the flag, then shows no
 * guide, and its first scene change runs through.
 */
package com.calvarex.ramboat.dialog.guide;

import com.badlogic.gdx.Gdx;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.dialog.GameRound;
import com.calvarex.ramboat.screen.game.RamboatContext;
import org.junit.Test;

import static org.junit.Assert.*;

public class GViewTest {
    private GameRound round;
    private RamboatContext context;

    /**
     * Depth-first search returning the first GView under the group, or null when there is none.
     */
    private static GView find(ViewGroup group) {
        for (View view : group.getChildren()) {
            GView guide = view instanceof GView ? (GView) view : view instanceof ViewGroup ? find((ViewGroup) view) : null;
            if (guide != null) return guide;
        }
        return null;
    }

    private GView guide() {
        // Searches from the screen's root on the game thread, so null means the guide has gone.
        return round.driver.call(() -> find(context.getScreen().getRoot()));
    }

    private float boatX() {
        return round.driver.call(() -> context.boat.getX());
    }

    private boolean noEnemy() {
        return round.driver.call(() -> context.enemyMgr.isNoneEnemy());
    }

    private boolean noItem() {
        return round.driver.call(() -> !context.itemMgr.hasChildren());
    }

    /** Holds a touch on the side of the screen towards x until the boat gets there. */
    private void steerTo(float x) {
        // Touches at x 900 steer right and at x 100 steer left; the side is picked from where the
        // boat is now.
        boolean right = boatX() < x;
        round.driver.touchDown(right ? 900 : 100, 300);
        // Stops once the boat has crossed x, or after 200 steps of 0.05 s (10 s).
        for (int i = 0; i < 200 && right == boatX() < x; i++) round.driver.advance(0.05f);
        round.driver.touchUp(right ? 900 : 100, 300);
    }

    /** A quick upward swipe at the middle line, which steers nowhere: the boat jumps. */
    private void jump() {
        // The boat rises 200 in 0.06 s of event time; then 1.5 s lets the jump land.
        round.driver.touchDown(400, 150);
        round.driver.advance(0.06f);
        round.driver.touchDragged(400, 350);
        round.driver.touchUp(400, 350);
        round.driver.advance(1.5f);
    }

    @Test
    public void onFirstPlayTheGuideFollowsThePlayersMovesToItsEndThenASecondStartShowsNone() {
        // true forces the guide on for this round.
        round = new GameRound(true);
        context = round.screen().mContext;
        round.go();
        // Waits up to 10 s for the guide to appear.
        for (int i = 0; i < 40 && guide() == null; i++) round.driver.advance(0.25f);
        GView guide = guide();
        // The guide shows one hint child at a time; each move replaces it with a new one.
        assertEquals(1, guide.getChildren().size);
        View right = guide.getChildren().first();
        // right, then left
        steerTo(800);
        View left = guide.getChildren().first();
        assertNotSame(right, left);
        steerTo(160);
        assertNotSame(left, guide.getChildren().first());
        // jumps shoot the five parachutists, then the box, whose coin is caught
        assertEquals(5, (int) round.driver.call(() -> context.enemyMgr.getEnemyCount()));
        // Up to 20 jumps until the parachutists are gone; a second later an enemy is back, the
        // box.
        for (int i = 0; i < 20 && !noEnemy(); i++) jump();
        round.driver.advance(1f);
        assertFalse(noEnemy());
        // Jumps until the box drops an item; then the boat steers under the front item and jumps
        // to catch it.
        for (int i = 0; i < 20 && noItem(); i++) jump();
        round.driver.advance(3f);
        for (int i = 0; i < 20 && !noItem(); i++) {
            steerTo(round.driver.call(() -> context.itemMgr.getFront().getX()));
            jump();
        }
        // The guide has not ended yet, so the flag is still set.
        assertTrue(UserData.firstGuide);
        // a last coin falls out of reach and sinks, which ends the guide
        for (int i = 0; i < 40 && guide() != null; i++) round.driver.advance(0.25f);
        assertNull(guide());
        assertFalse(UserData.firstGuide || Gdx.app.getPreferences(UserData.class.getName()).getBoolean("firstGuide"));

        // Set only in memory; the round's new game loads the saved false, since null keeps the
        // loaded flag.
        UserData.firstGuide = true;
        round = new GameRound(null);
        assertFalse(UserData.firstGuide);
        context = round.screen().mContext;
        round.go();
        // the first scene transition, which waited for the guide, now runs through
        round.driver.advance(4f);
        // 4 s after go, the scene transition that waited on the guide is under way; within 10 s it
        // ends.
        assertTrue(context.sceneMgr.isTransition());
        for (int i = 0; i < 40 && context.sceneMgr.isTransition(); i++) round.driver.advance(0.25f);
        assertFalse(context.sceneMgr.isTransition());
        assertNull(guide());
    }
}
