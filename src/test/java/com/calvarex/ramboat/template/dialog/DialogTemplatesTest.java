/*
 * Drives the game's dialog templates through a GameRound's driver, running setup inside it and
 * advancing time by hand, then checks alpha, scale and parenting at set moments. Both effect
 * dialogs load one pause layout and share the pop-in and pop-out checks, while the fade dialog is
 * checked for a single fade-out and one callback run.
 */
package com.calvarex.ramboat.template.dialog;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.ramboat.dialog.GameRound;
import org.junit.Test;

import static org.junit.Assert.*;

public class DialogTemplatesTest {
    private static final String LAYOUT = "data/ui/GamePause.json";

    /** Opens the dialog on the game screen, checks its pop-in, then its pop-out and removal. */
    private static void popsInAndOut(GameRound round, ViewGroup dialog) {
        round.driver.run(() -> dialog.getScreen().addDialog(dialog));
        View shadow = dialog.findViewByName("shadow");
        View root = dialog.findViewByName("root");
        // Before any time passes the root already sits at its start scale of 0.7, so the pop-in
        // grows it from 0.7 to 1.
        assertEquals(0.7f, root.getScaleX(), 0);
        // After 0.35 s the pop-in has ended, so the values checked next are its final ones.
        round.driver.advance(0.35f);
        assertEquals(0.7f, shadow.getColor().a, 0.01f);
        assertEquals(1, root.getScaleX(), 0.01f);
        assertNotNull(dialog.findViewByName("resume"));

        assertTrue(round.driver.call(dialog::remove));
        // a second remove while it closes is refused
        assertFalse(round.driver.call(dialog::remove));
        // Removal ends between 0.25 s and 0.45 s after the first remove, and the pop-out leaves
        // shadow and scale back at their start values.
        round.driver.advance(0.25f);
        assertTrue(dialog.hasParent());
        round.driver.advance(0.2f);
        assertFalse(dialog.hasParent());
        assertEquals(0, shadow.getColor().a, 0.01f);
        assertEquals(0.7f, root.getScaleX(), 0.01f);
    }

    @Test
    public void effectDialogsPopTheCallersLayoutInOverAShadowAndOut() {
        GameRound round = new GameRound(false);
        Screen screen = round.screen();
        EffectDialog1 centred = round.driver.call(() -> new EffectDialog1(screen, LAYOUT));
        popsInAndOut(round, centred);
        // the widget sits in a centred group, offset by half the screen
        assertEquals(-480, centred.mWidget.getX(), 0);

        EffectDialog2 own = round.driver.call(() -> new EffectDialog2(screen, LAYOUT));
        // the widget is the scaled root itself, once under the dialog
        assertSame(own, own.mWidget.getParent());
        // The root is placed under the dialog once, so it is not among its own children.
        assertFalse(own.mWidget.getChildren().contains(own.mWidget, true));
        popsInAndOut(round, own);
    }

    @Test
    public void fadeDialogFadesInAndOutOnceThenRunsTheCallback() {
        GameRound round = new GameRound(false);
        Screen screen = round.screen();
        FadeDialog dialog = round.driver.call(() -> new FadeDialog(screen));
        round.driver.run(() -> screen.addDialog(dialog));
        assertEquals(0, dialog.getColor().a, 0);
        round.driver.advance(0.35f);
        assertEquals(1, dialog.getColor().a, 0);

        // A one-slot array lets the lambda count how often the callback runs.
        final int[] after = {0};
        // Both removes run in one driver step; the second must neither start another fade nor run
        // the callback again.
        round.driver.run(() -> {
            dialog.remove(() -> after[0]++);
            dialog.remove();
        });
        // At 0.2 s the dialog is still attached and only partly faded.
        round.driver.advance(0.2f);
        assertTrue(dialog.hasParent() && dialog.getColor().a < 1);
        round.driver.advance(0.2f);
        assertFalse(dialog.hasParent());
        assertEquals(1, after[0]);
    }
}
