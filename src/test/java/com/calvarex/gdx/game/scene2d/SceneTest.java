/*
 * Drives the running game through GameDriver and tests scene2d on a fresh Screen per test:
 * sequence, delay, temporal, forever, show, remove and run actions stepped by View.update; hit
 * testing through anchor, scale, rotation, touchable modes, visibility and dialogs; and touch
 * dispatch, where a click needs the lift over the view that took the touch. Screens are created
 * through driver.call, and the last test shows its screen through driver.run before sending
 * touches.
 */
package com.calvarex.gdx.game.scene2d;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.actions.ActionSystem;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.listeners.InputListener;
import com.calvarex.ramboat.GameDriver;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Actions, hit testing and touches on views of a real screen of the running game. */
public class SceneTest {
    /**
     * One GameDriver serves every test in the class and is started once before them.
     */
    private static GameDriver driver;
    /**
     * Run actions and listeners append here, recording the order in which they fire.
     */
    private final List<String> log = new ArrayList<>();
    private ActionSystem act;
    private Screen screen;

    @BeforeClass
    public static void startGame() {
        driver = new GameDriver();
    }

    @Before
    public void newScreen() {
        act = driver.game.action();
        // Each test gets a new Screen, so views added by one test do not affect hits in another.
        screen = driver.call(() -> new Screen(driver.game));
    }

    @Test
    public void aSequenceStartsEachActionOnTheUpdateAfterThePreviousAndADelayPassesOnItsRemainder() {
        View view = new View(screen);
        // The move takes the first two quarter second updates; the run then starts on the third
        // update rather than in the second, so "a" is logged after "b".
        view.addAction(act.sequence(act.moveBy(40, 0, 0.5f), act.run(() -> log.add("a"))));
        // The 0.375 delay uses 0.25 on the first update and its last 0.125 on the second, which
        // also runs "b".
        view.addAction(act.delay(0.375f, act.run(() -> log.add("b"))));
        // This delay ends 0.125 into the first update and passes the remaining 0.125 to the move,
        // so y is 0.125 / 0.25 of 8, which is 4, after one update.
        view.addAction(act.delay(0.125f, act.moveBy(0, 8, 0.25f)));
        view.update(0.25f);
        // x 20 is half the 40 move, 0.25 of its 0.5 seconds.
        assertEquals(20, view.getX(), 1e-4f);
        assertEquals(4, view.getY(), 1e-4f);
        view.update(0.25f);
        assertEquals(40, view.getX(), 1e-4f);
        assertEquals(8, view.getY(), 1e-4f);
        assertEquals(Arrays.asList("b"), log);
        view.update(0.25f);
        assertEquals(Arrays.asList("b", "a"), log);
        // All three actions have finished and been removed after the third update.
        assertFalse(view.hasActions());
    }

    @Test
    public void temporalActionsStartFromTheValueAtTheirFirstUpdateFollowTheirInterpolationAndForeverRestarts() {
        View view = new View(screen);
        View logo = new View(screen);
        logo.setVisible(false);
        // pow2In at half time gives 0.5 squared, 0.25, of the 100, so x is 25 after 0.5 seconds.
        view.addAction(act.moveTo(100, 0, 1, Interpolation.pow2In, null));
        view.addAction(act.fadeOut(1));
        // The forever repeats two half second turns: 90 after 0.5 seconds, 0 after 1 second and 90
        // again after 1.5, and it keeps the view's actions from running out.
        view.addAction(act.forever(act.sequence(act.rotateBy(90, 0.5f), act.rotateBy(-90, 0.5f))));
        // show makes the hidden logo visible on the first update.
        view.addAction(act.show(logo));
        // Set after the fade was added but before its first update, this 0.5 is where the fade
        // starts, so half way through alpha is 0.25.
        view.setAlpha(0.5f);
        view.update(0.5f);
        assertEquals(25, view.getX(), 1e-4f);
        assertEquals(0.25f, view.getAlpha(), 1e-4f);
        assertEquals(90, view.getRotation(), 1e-4f);
        assertTrue(logo.isVisible());
        view.update(0.5f);
        assertEquals(100, view.getX(), 1e-4f);
        assertEquals(0, view.getAlpha(), 1e-4f);
        assertEquals(0, view.getRotation(), 1e-4f);
        view.update(0.5f);
        assertEquals(90, view.getRotation(), 1e-4f);
        assertTrue(view.hasActions());
    }

    @Test
    public void removeTakesTheViewOutAndAnActionMayClearTheOthersWhileRunning() {
        ViewGroup group = new ViewGroup(screen);
        View view = new View(screen);
        group.addView(view);
        // remove runs on the update after the 0.25 second fade ends, so the view keeps its parent
        // after the first update and loses it after the second.
        view.addAction(act.sequence(act.fadeOut(0.25f), act.remove()));
        group.update(0.25f);
        assertSame(group, view.getParent());
        group.update(0.25f);
        assertNull(view.getParent());
        assertFalse(view.hasActions());

        // The first run clears all actions during the update, so the second never runs and the log
        // stays empty.
        view.addAction(act.run(view::clearActions));
        view.addAction(act.run(() -> log.add("cleared")));
        view.update(0.25f);
        assertTrue(log.isEmpty());
        assertFalse(view.hasActions());
    }

    /** A 200x100 group centred on 100,100 (covering 0..200 x 50..150) whose 50x50 child sits on its centre. */
    private View[] groupWithChild() {
        ViewGroup group = new ViewGroup(screen);
        group.setSize(200, 100);
        group.setAnchorCenter();
        group.setPosition(100, 100);
        View child = new View(screen);
        child.setSize(50, 50);
        // As the hits below show, the child covers 100..150 on both axes, with its lower left
        // corner at the group's centre.
        group.addView(child);
        screen.addView(group);
        return new View[] {group, child};
    }

    @Test
    public void hitsTheFrontMostTouchableViewThroughAnchorScaleAndRotation() {
        View[] views = groupWithChild();
        View group = views[0], child = views[1];
        // 120,120 is inside the child, which is found before the group behind it.
        assertSame(child, screen.hit(120, 120));
        // 20,60 is inside the group but outside the child.
        assertSame(group, screen.hit(20, 60));
        // x 210 is past the group's right edge at 200.
        assertNull(screen.hit(210, 60));
        // With Touchable.children the child can still be hit but the group itself cannot.
        group.setTouchable(Touchable.children);
        assertNull(screen.hit(20, 60));
        assertSame(child, screen.hit(120, 120));
        // none blocks both the group and its child.
        group.setTouchable(Touchable.none);
        assertNull(screen.hit(120, 120));
        group.setTouchable(Touchable.all);
        // A hidden child is skipped, so the group behind it is hit.
        child.setVisible(false);
        assertSame(group, screen.hit(120, 120));
        child.setVisible(true);

        group.setScale(2); // about the anchor: the child covers 100..200
        // 190,190 lies in the scaled child's 100..200 square.
        assertSame(child, screen.hit(190, 190));
        group.setScale(1);
        group.setRotation(90); // counter-clockwise about 100,100: the child covers x 50..100, y 100..150
        assertSame(child, screen.hit(75, 125));
        // The rotated group covers x 50..150 and y 0..200, so 120,120 misses the child but hits
        // the group.
        assertSame(group, screen.hit(120, 120));
        View dialog = new View(screen);
        dialog.setSize(960, 540);
        // The 960x540 dialog covers the point and is hit ahead of the group and child.
        screen.addDialog(dialog);
        assertSame(dialog, screen.hit(75, 125));
    }

    @Test
    public void aClickIsALiftOverTheViewThatTookTheTouchAndParentsAreToldTheTouchDown() {
        View[] views = groupWithChild();
        // Rotated as in the previous test, the child covers x 50..100 and y 100..150.
        views[0].setRotation(90);
        views[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, View target, float x, float y) {
                log.add("click " + x + "," + y);
            }
        });
        views[0].addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                log.add("group down");
                // The listener returns false and is still called for every touch down that lands
                // on its child.
                return false;
            }
        });
        // The screen is sized and shown on the game before any touch is sent.
        screen.setViewportSize(960, 540);
        driver.run(() -> {
            driver.game.setScreen(screen);
            driver.game.resize(960, 540);
        });
        // The tap clicks the child: 75,125 is -25,25 from the rotation centre, which turned back
        // 90 degrees is 25,25 inside the child, as the logged click shows.
        driver.tap(75, 125);
        driver.touchDown(75, 125);
        // Lifting at 300,300, away from the child, gives no click, but the touch down was still
        // reported to the group.
        driver.touchUp(300, 300);
        assertEquals(Arrays.asList("group down", "click 25.0,25.0", "group down"), log);
    }
}
