/*
 * Tests the pause dialog inside a GameRound. Before the round starts it offers exit and stops the
 * game's actions, and resume closes it. After the start it offers backShop, which goes through
 * Loading to a new GameScreen that has not started. An action counting its updates shows whether
 * the game is running under the dialog.
 */
package com.calvarex.ramboat.dialog;

import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.ramboat.ViewEffects;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.Loading;
import org.junit.Test;

import static org.junit.Assert.*;

public class PauseDialogTest {

    @Test
    public void backOpensPauseWithExitBeforeTheStartAndResumeClosesIt() {
        GameRound round = new GameRound(false);
        // Incremented by the action each time the game updates it.
        final int[] frames = {0};
        GameScreen screen = round.screen();
        round.driver.run(() -> screen.mContext.addAction(new Action() {
            @Override
            public boolean update(float delta) {
                frames[0]++;
                // Returning false keeps the action running on every frame.
                return false;
            }
        }));
        // Back before go opens the pause dialog; 0.4 s lets it appear.
        round.driver.back();
        round.driver.advance(0.4f);
        PauseDialog pause = (PauseDialog) round.front();
        assertTrue(pause.findViewByName("exit").isVisible());
        assertFalse(pause.findViewByName("backShop").isVisible());
        // the game stands still under the dialog
        int paused = frames[0];
        round.driver.advance(0.4f);
        assertEquals(paused, frames[0]);

        // a click keeps a pulse that runs on the button
        View resume = pause.findViewByName("resume");
        // The pulse is the first action effectHeart adds to the button, held so the check after
        // the click can find the same instance.
        Action pulse = round.driver.call(() -> {
            ViewEffects.effectHeart(resume, 0.1f, 0.5f);
            return resume.getActions().first();
        });
        // The resume button; after the tap the pulse is still on it.
        round.driver.tap(480, 310);
        assertTrue(resume.hasAction(pulse));
        round.driver.advance(0.4f);
        assertNull(round.front());
        // Once the dialog is gone, the counter moves again.
        assertTrue(frames[0] > paused);
    }

    @Test
    public void afterTheStartThePauseButtonOffersBackShopWhichReloadsTheGameThroughLoading() {
        GameRound round = new GameRound(false);
        round.go();
        GameScreen first = round.screen();
        assertTrue(first.mContext.start);
        // The pause button near the top right corner of the 960x540 layout.
        round.driver.tap(908, 510);
        round.driver.advance(0.4f);
        PauseDialog pause = (PauseDialog) round.front();
        assertFalse(pause.findViewByName("exit").isVisible());

        // backShop: Loading appears within 0.1 s.
        round.driver.tap(480, 210);
        round.driver.advance(0.1f);
        assertTrue(round.front() instanceof Loading);
        // the back key is eaten while the curtains close
        round.driver.back();
        round.driver.advance(0.1f);
        assertTrue(round.front() instanceof Loading);
        round.driver.advance(1f);
        // 1.1 s after backShop, a different GameScreen is set and its round has not started.
        GameScreen second = round.screen();
        assertNotSame(first, second);
        assertFalse(second.mContext.start);
        // The new screen opens under its own Loading, which also ignores back.
        assertTrue(round.front() instanceof Loading);
        round.driver.back();
        assertTrue(round.front() instanceof Loading);
    }
}
