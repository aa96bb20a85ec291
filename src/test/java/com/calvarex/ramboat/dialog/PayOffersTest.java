/*
 * Tests the PayDialog offers inside a GameRound, using the round's billing object whose paid flag
 * decides each request's outcome. The offers cover unlocking a locked player on its fifth go,
 * adding HP from the button or the fifth attack in slow motion, and reviving after death. A paid
 * offer changes UserData and its saved preferences; an unpaid one leaves them. A separate test
 * counts pay requests to show that taps within a second send only one.
 */
package com.calvarex.ramboat.dialog;

import com.badlogic.gdx.Gdx;
import com.calvarex.gdx.game.scene2d.ui.UiLoadingBar;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.game.sdk.adapter.BillingStandIn;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.screen.Loading;
import com.calvarex.ramboat.screen.Welcome;
import com.calvarex.ramboat.screen.game.RamboatContext;
import org.junit.Test;

import static org.junit.Assert.*;

public class PayOffersTest {
    /**
     * Pay and close button centres in the 960x540 layout, y up.
     */
    private static final float PAY_X = 480, PAY_Y = 200, CLOSE_X = 736, CLOSE_Y = 436;

    /**
     * Reads the preferences store named after UserData, so a check proves the value was saved and
     * not only set in memory.
     */
    private static boolean saved(String key) {
        return Gdx.app.getPreferences(UserData.class.getName()).getBoolean(key);
    }

    /**
     * The HP bar's progress; 1 means full.
     */
    private static float hpBar(RamboatContext context) {
        return ((UiLoadingBar) context.uiMgr.findViewByName("hp")).getProgress();
    }

    @Test
    public void aLockedPlayersFifthGoOffersItsUnlockWhichStartsTheRoundOnlyWhenPaid() {
        // Only player 0 is unlocked, and the screen starts on player 1, the first locked one.
        GameRound round = new GameRound(false, false);
        RamboatContext context = round.screen().mContext;
        assertEquals(1, context.player.getTag());
        // Four go taps on the locked player open nothing; the fifth opens PayDialog.
        for (int i = 0; i < 4; i++) round.go();
        assertNull(round.front());
        round.go();
        round.driver.advance(0.4f);
        assertTrue(round.front() instanceof PayDialog);

        // Neither an unpaid pay tap nor the back key closes the dialog, and neither player 1 nor
        // the round is started.
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.back();
        round.driver.advance(1.1f);
        assertTrue(round.front() instanceof PayDialog);
        assertFalse(UserData.player[1] || context.start);

        // The next request succeeds: player 1 is unlocked and saved, becomes the set player, and
        // the round starts.
        round.pay.setPaid(true);
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.advance(0.4f);
        assertNull(round.front());
        assertTrue(UserData.player[1] && saved("player1"));
        assertTrue(context.start);
        assertEquals(1, UserData.setPlayer);
    }

    @Test
    public void addHpAndTheFifthAttackContactInSlowMotionOfferHpThatRaisesAndRefillsWhenPaid() {
        GameRound round = new GameRound(false);
        RamboatContext context = round.screen().mContext;
        // The add HP button; the unpaid pay tap and close leave max HP at 100.
        round.driver.tap(400, 512);
        round.driver.advance(0.4f);
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.tap(CLOSE_X, CLOSE_Y);
        round.driver.advance(0.4f);
        assertNull(round.front());
        assertEquals(100, UserData.playerHp);

        round.go();
        // 40 of 100 HP: the bar settles at 0.6.
        round.driver.run(() -> context.onPlayerHurt(1, 40));
        round.driver.advance(0.3f);
        assertEquals(0.6f, hpBar(context), 0.01f);
        // a jump's slow motion shows the attack button, offering HP only with five enemies about
        round.driver.run(() -> {
            for (int i = 0; i < 5; i++) context.enemyMgr.newGuideEnemyParachute().setPosition(200 + 100 * i, 400);
            context.slowMotion();
        });
        // Four attack button taps leave no dialog; the fifth opens PayDialog.
        for (int i = 0; i < 4; i++) round.driver.tap(850, 250);
        assertNull(round.front());
        round.driver.tap(850, 250);
        round.driver.advance(0.4f);
        assertTrue(round.front() instanceof PayDialog);
        round.pay.setPaid(true);
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.advance(0.4f);
        assertNull(round.front());
        // Paying raises max HP from 100 to 200, both in memory and in the saved preferences.
        assertEquals(200, UserData.playerHp);
        assertEquals(200, Gdx.app.getPreferences(UserData.class.getName()).getInteger("playerHp"));
        // the bar moves at the slow motion's pace until it ends
        round.driver.advance(5f);
        // After the slow motion ends, the bar is full again at 1.
        assertEquals(1, hpBar(context), 0.01f);
    }

    @Test
    public void deathOffersReviveAfterFourSecondsClosingItGoesToWelcome() {
        GameRound round = new GameRound(false);
        RamboatContext context = round.screen().mContext;
        round.go();
        // 100 damage kills the player; the revive offer comes after 3.9 s and by 4.4 s.
        round.driver.run(() -> context.onPlayerHurt(1, 100));
        round.driver.advance(3.9f);
        assertNull(round.front());
        round.driver.advance(0.5f);
        assertTrue(round.front() instanceof PayDialog);
        // An unpaid pay tap leaves the player dead.
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.advance(0.4f);
        assertTrue(context.isDeath());

        // Closing the offer goes through Loading to Welcome within about 2 s.
        round.driver.tap(CLOSE_X, CLOSE_Y);
        round.driver.advance(0.1f);
        assertTrue(round.front() instanceof Loading);
        round.driver.advance(2f);
        assertTrue(round.driver.screen() instanceof Welcome);
    }

    @Test
    public void aPaidReviveRefillsHpAndKeepsTheRoundsCoins() {
        GameRound round = new GameRound(false);
        RamboatContext context = round.screen().mContext;
        round.go();
        round.driver.run(() -> {
            // Two 100 coins are held before the death.
            context.rmb100 = 2;
            context.onPlayerHurt(1, 100);
        });
        round.driver.advance(4.5f);
        round.pay.setPaid(true);
        round.driver.tap(PAY_X, PAY_Y);
        round.driver.advance(0.4f);
        assertNull(round.front());
        assertFalse(context.isDeath());
        // After the paid revive, max HP reads 150 and the bar is full; the two 100 coins are kept.
        assertEquals(150, UserData.playerHp);
        assertEquals(1, hpBar(context), 0.01f);
        assertEquals(2, context.rmb100);
    }

    @Test
    public void contactsOnPayWithinASecondAskOnce() {
        GameRound round = new GameRound(false);
        final int[] asked = {0};
        // Counts each pay request sent, then passes it on to the normal handling.
        Sdk.pay = new BillingStandIn() {
            @Override
            public void sendPayRequest(PayRequest payRequest, PayResponseListener listener) {
                asked[0]++;
                super.sendPayRequest(payRequest, listener);
            }
        };
        round.driver.tap(400, 512);
        round.driver.advance(0.4f);
        // Taps at 0, 0.3 and 0.6 s send one request. The fourth tap, at 1.1 s, is more than a
        // second after that request and sends another. The window runs from the request sent, not
        // from the last tap.
        for (int i = 0; i < 3; i++) {
            round.driver.tap(PAY_X, PAY_Y);
            round.driver.advance(0.3f);
        }
        assertEquals(1, asked[0]);
        round.driver.advance(0.2f);
        round.driver.tap(PAY_X, PAY_Y);
        assertEquals(2, asked[0]);
    }
}
