package com.calvarex.ramboat.dialog;

import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.game.sdk.adapter.BillingStandIn;
import com.calvarex.ramboat.GameDriver;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.screen.GameScreen;

import java.util.Arrays;

/**
 * The real game brought from Welcome to its GameScreen, with the billing stand-in the start sets
 * (unpaid) and a fresh player record: every player unlocked or only the free one, 100 HP, no
 * chips, and the guide as asked (null keeps the saved flag the start loaded).
 */
public final class GameRound {
    public final GameDriver driver = new GameDriver();
    public final BillingStandIn pay = new BillingStandIn();

    public GameRound(Boolean firstGuide) {
        this(firstGuide, true);
    }

    public GameRound(Boolean firstGuide, boolean unlocked) {
        Sdk.pay = pay;
        driver.run(() -> {
            if (firstGuide != null) UserData.firstGuide = firstGuide;
            Arrays.fill(UserData.player, unlocked);
            // Player 0 stays unlocked even when unlocked is false, so go always has a free player
            // to start with.
            UserData.player[0] = true;
            UserData.setPlayer = 0;
            UserData.playerHp = 100;
            UserData.tips = 0;
            Arrays.fill(UserData.rmb50Chip, false);
            Arrays.fill(UserData.rmb100Chip, false);
            Arrays.fill(UserData.rmb200Chip, false);
        });
        // These waits and the tap in the middle are what carry the game from Welcome through its
        // curtain onto the GameScreen.
        driver.advance(1.6f);
        driver.tap(480, 270);
        driver.advance(2.5f);
    }

    public GameScreen screen() {
        return driver.screen();
    }

    /** The front dialog of the current screen, or null. */
    public View front() {
        return driver.call(() -> driver.game.<GameScreen>getScreen().getDialogRoot().getFront());
    }

    /** Taps the go button: the round starts with the chosen player. */
    public void go() {
        driver.tap(480, 300);
        driver.advance(0.1f);
    }
}
