/*
 * Drives the whole game through GameDriver to check the start-up screen flow, the order in which
 * the back key closes things, and saving on pause. Each test builds a new driver, so the game is
 * created and sized anew.
 */
package com.calvarex.ramboat;

import com.badlogic.gdx.Input.Keys;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.ramboat.dialog.PauseDialog;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.Loading;
import com.calvarex.ramboat.screen.Welcome;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class RamboatGameTest {
    private GameDriver driver;

    @Before
    public void start() {
        driver = new GameDriver();
    }

    private Screen screen() {
        return driver.screen();
    }

    @Test
    public void opensOnWelcomeAndATouchAfterOneAndAHalfSecondsClosesTheCurtainsIntoGameScreen() {
        assertTrue(screen() instanceof Welcome);
        // At 1.3 s a tap opens nothing; the next tap, at about 1.6 s, opens Loading.
        driver.advance(1.3f);
        driver.tap(480, 270);
        assertFalse(screen().getDialogRoot().hasChildren());

        driver.advance(0.3f);
        driver.tap(480, 270);
        // The Loading dialog is held so its left curtain can be followed; it starts at x 0.
        Loading loading = (Loading) screen().getDialogRoot().getFront();
        assertEquals(0, loading.findViewByName("left").getX(), 0);
        // the curtains meet after 0.5 s; onLoadingClosed comes 0.35 s after that, once the logo is back
        driver.advance(0.8f);
        // The left curtain has closed to 480, half of the 960 width.
        assertEquals(480, loading.findViewByName("left").getX(), 0.01f);
        assertTrue(screen() instanceof Welcome);
        assertFalse(screen().getPromptRoot().hasActions());
        driver.advance(0.2f);
        // the callback has come: Welcome waits in its prompt root for the sounds, then sets GameScreen
        assertTrue(screen() instanceof GameScreen || screen().getPromptRoot().hasActions());
        // At most 300 frames of 1/30 s, that is 10 s, for Welcome to finish waiting and switch.
        for (int i = 0; i < 300 && screen() instanceof Welcome; i++) {
            driver.advance(GameDriver.STEP);
        }
        assertTrue(screen() instanceof GameScreen);
    }

    @Test
    public void theBackKeyRemovesTheFrontDialogFirst() {
        driver.advance(1.6f);
        // With no dialog open on Welcome, keyDown(BACK) returns false, so the key is not consumed.
        assertFalse(driver.call(() -> driver.game.keyDown(Keys.BACK)));
        driver.tap(480, 270);
        // The tap opened Loading, and back removes it while Welcome stays.
        driver.back();
        assertFalse(screen().getDialogRoot().hasChildren());
        assertTrue(screen() instanceof Welcome);

        // GameScreen keeps a Loading in front, and otherwise opens the pause dialog that back closes
        driver.run(() -> driver.game.setScreen(new GameScreen(driver.game)));
        driver.back();
        assertTrue(screen().getDialogRoot().getFront() instanceof Loading);
        // 1.5 s lets the new GameScreen's Loading finish and leave, so the next back opens the
        // pause dialog.
        driver.advance(1.5f);
        assertFalse(screen().getDialogRoot().hasChildren());
        driver.back();
        assertTrue(screen().getDialogRoot().getFront() instanceof PauseDialog);
        driver.back();
        driver.advance(0.5f); // it fades out first
        assertFalse(screen().getDialogRoot().hasChildren());
    }

    @Test
    public void pausingSavesWhatTheGameChangedWithoutSaving() {
        // Changed in memory only; pause must write it, because the load after resetting it to
        // false reads true.
        UserData.rmb50Chip[3] = true;
        driver.run(driver.game::pause);
        UserData.rmb50Chip[3] = false;
        UserData.load();
        assertTrue(UserData.rmb50Chip[3]);
    }
}
