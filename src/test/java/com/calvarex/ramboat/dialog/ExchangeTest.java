/*
 * Tests the Exchange dialog, which shows each owned chip as a copy of a note's template piece,
 * inside a GameRound brought to its GameScreen. One test opens it from the exchange button and
 * checks where a piece is placed, and that it stays until back is tapped. The other grants the
 * round's coins at the next scene change when HP is low, and checks which slots they fill and how
 * long the dialog stays.
 */
package com.calvarex.ramboat.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.screen.game.RamboatContext;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class ExchangeTest {

    /** The copies of a note's template the dialog added, one per owned chip in slot order. */
    private static Array<View> pieces(Exchange exchange, String note) {
        // The template is found by name; the pieces are its siblings with the same name, the
        // template itself excluded.
        View template = exchange.findViewByName(note);
        Array<View> pieces = new Array<>();
        for (View view : template.getParent().getChildren()) {
            if (view != template && note.equals(view.getName())) pieces.add(view);
        }
        return pieces;
    }

    /**
     * Counts the true entries, that is, the chips held of one note.
     */
    private static int owned(boolean[] chips) {
        int n = 0;
        for (boolean chip : chips) n += chip ? 1 : 0;
        return n;
    }

    @Test
    public void theExchangeButtonShowsTheOwnedChipsEachPieceInItsPlaceOfTheNoteUntilBack() {
        GameRound round = new GameRound(false);
        // Set on the game thread before the tap, so the dialog reads these chips when it is built.
        round.driver.run(() -> {
            UserData.rmb50Chip[0] = true;
            UserData.rmb50Chip[9] = true;
            UserData.rmb100Chip[7] = true;
        });
        // Exchange button; 0.4 s lets the dialog appear.
        round.driver.tap(660, 468);
        round.driver.advance(0.4f);
        Exchange exchange = (Exchange) round.front();
        assertEquals(1, pieces(exchange, "rmb100").size);
        // the reserved slot 9 is never shown and is taken back
        Array<View> fifties = pieces(exchange, "rmb50");
        assertEquals(1, fifties.size);
        assertFalse(UserData.rmb50Chip[9]);

        // slot 0 is the note's upper left piece: 40x24 at the top of the 240x120 note centred on 170, 300
        final float[] drawn = new float[4];
        // Renders the single piece with a renderer that records the position and size passed to
        // draw.
        round.driver.run(() -> fifties.first().render(new ImageRenderer() {
            @Override
            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                    float height, float scaleX, float scaleY, float rotation) {
                drawn[0] = x;
                drawn[1] = y;
                drawn[2] = width;
                drawn[3] = height;
            }
        }, 1));
        // x 50 = 170 - 240 / 2, and y 336 = 300 + 120 / 2 - 24, so the 40x24 piece sits at the
        // note's top left corner.
        assertArrayEquals(new float[] { 50, 336, 40, 24 }, drawn, 0.01f);

        // The dialog does not close by itself; only the tap at 480, 110 closes it.
        round.driver.advance(6f);
        assertSame(exchange, round.front());
        round.driver.tap(480, 110);
        round.driver.advance(0.4f);
        assertNull(round.front());
    }

    @Test
    public void underAFifthOfHpTheNextSceneTransitionGrantsTheRoundsCoinsAtFreeSlotsBlinkingForFiveSeconds() {
        GameRound round = new GameRound(false);
        RamboatContext context = round.screen().mContext;
        round.go();
        round.driver.run(() -> {
            Arrays.fill(UserData.rmb50Chip, true);
            // Free 50 slots are 3, 9 and 17, and the only free 200 slots are 5 and 29.
            UserData.rmb50Chip[3] = UserData.rmb50Chip[9] = UserData.rmb50Chip[17] = false;
            Arrays.fill(UserData.rmb200Chip, true);
            UserData.rmb200Chip[5] = UserData.rmb200Chip[29] = false;
            context.rmb50 = 2;
            context.rmb100 = 1;
            context.rmb200 = 3;
            // 81 damage out of 100 HP leaves 19, under a fifth, so the next scene change opens the
            // exchange.
            context.onPlayerHurt(1, 81);
        });
        // Polls for up to 40 steps of 0.25 s, that is 10 s.
        for (int i = 0; i < 40 && !(round.front() instanceof Exchange); i++) round.driver.advance(0.25f);
        Exchange exchange = (Exchange) round.front();

        // The two 50 coins fill slots 3 and 17, and slot 9 is passed over.
        assertTrue(UserData.rmb50Chip[3] && UserData.rmb50Chip[17] && !UserData.rmb50Chip[9]);
        // The one 100 coin takes a single slot, which is not slot 19.
        assertTrue(owned(UserData.rmb100Chip) == 1 && !UserData.rmb100Chip[19]);
        // beyond 29 chips of a note a grant is dropped
        assertTrue(UserData.rmb200Chip[5] && !UserData.rmb200Chip[29]);
        // The round's coin counters are emptied once they are granted.
        assertEquals(0, context.rmb50 + context.rmb100 + context.rmb200);

        Array<View> fifties = pieces(exchange, "rmb50");
        // All owned 50 chips are shown except reserved slot 9: 29 copies.
        assertEquals(29, fifties.size);
        for (int i = 0; i < fifties.size; i++) {
            // slots 0..8 then 10..: the 4th and the 17th copy are the new slots 3 and 17
            assertEquals(i == 3 || i == 16, fifties.get(i).hasActions());
        }
        // The blinking lasts five seconds: the dialog is still open at 4.5 s and gone by 5.5 s.
        round.driver.advance(4.5f);
        assertSame(exchange, round.front());
        round.driver.advance(1f);
        assertNull(round.front());
    }
}
