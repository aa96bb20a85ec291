/*
 * Plays GameScreen frame by frame as a player meets it: the HUD, boat choice, steering and jumps,
 * firing and kills, enemy waves per level.csv, pawn paths from the tmx file, items, slow motion,
 * scene changes, reflections and the rules for ignoring damage. Each screen is built on a new
 * GameDriver after UserData is reset and MathUtils.random is seeded with 3, so the random parts
 * repeat from run to run. play posts one runnable per second of frames, while driver.advance posts
 * one per frame and also moves the input event clock.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.ui.UiLoadingBar;
import com.calvarex.ramboat.GameDriver;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.dialog.PayDialog;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.Loading;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.bullet.BulletPlayerHomingMissileBomb;
import com.calvarex.ramboat.screen.game.bullet.BulletPlayerMachine;
import com.calvarex.ramboat.screen.game.enemys.EnemyPawn;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * The game screen as the player meets it: the real game on the headless backend, the shipped data,
 * touches through the game's InputProcessor; UserData is reset before each screen is built.
 */
public class GameScreenPlayTest {
    private GameDriver driver;
    /**
     * The screen's context, read once after the screen is set.
     */
    private RamboatContext c;

    @Before
    public void start() {
        // Every test starts with 100 max HP; the wave test starts again with more.
        startWith(100);
    }

    /** A new game set on its game screen, the first-play guide done, with the given max HP. */
    private void startWith(int hp) {
        driver = new GameDriver();
        // The guide is marked done, so no guide appears on the screen built next.
        UserData.firstGuide = false;
        UserData.playerHp = hp;
        UserData.setPlayer = 0;
        UserData.tips = 0;
        // Only player 0 of the first five is unlocked.
        System.arraycopy(new boolean[] {true, false, false, false, false}, 0, UserData.player, 0, 5);
        // Seeded before the screen is built, so spawns and waves come the same way each run.
        MathUtils.random.setSeed(3);
        driver.run(() -> driver.game.setScreen(new GameScreen(driver.game)));
        c = ((GameScreen) driver.screen()).mContext;
    }

    /** Runs the game for the given time in one-second batches of frames. */
    private void play(float seconds) {
        // Splits the time into batches of at most 1 s: 2.5 runs as 1, 1, 0.5.
        for (float done = 0; done < seconds; done += 1) {
            final float span = Math.min(1, seconds - done);
            driver.run(() -> {
                // Starting at half a step keeps float error from adding a frame: a span of 0.5
                // runs exactly 15 frames.
                for (float t = GameDriver.STEP / 2; t < span; t += GameDriver.STEP) {
                    driver.game.render();
                }
            });
        }
    }

    private ViewGroup dialogs() {
        return c.gameScreen.getDialogRoot();
    }

    private View hud(String name) {
        return c.uiMgr.findViewByName(name);
    }

    private float hpBar() {
        return ((UiLoadingBar) hud("hp")).getProgress();
    }

    /** Curtain open, the free player 0 chosen by a touch at its boat, then go. */
    private void go() {
        play(1.5f);
        // (80, 150) touches boat 0; then go starts the round.
        driver.tap(80, 150);
        driver.tap(480, 300);
        assertTrue(c.start);
    }

    private EnemyPawn pawnAt(float x, float y) {
        // The pawn comes from the enemy manager; clearing its actions keeps it where it is placed
        // instead of flying its path.
        EnemyPawn pawn = driver.call(() -> c.enemyMgr.newEnemyParachute());
        driver.run(() -> {
            pawn.clearActions();
            pawn.setPosition(x, y);
        });
        return pawn;
    }

    private Array<View> enemies() {
        // The enemy manager's first child group holds the pawns and helicopter; peek gives the
        // newest.
        return ((ViewGroup) c.enemyMgr.getChildren().get(0)).getChildren();
    }

    /**
     * Up 40 and then 80 across two frames of event time, which is read as an upward fling.
     */
    private void flingUp(float x, float y) {
        driver.touchDown(x, y);
        driver.advance(GameDriver.STEP);
        driver.touchDragged(x, y + 40);
        driver.advance(GameDriver.STEP);
        driver.touchUp(x, y + 80);
    }

    @Test
    public void opensWithItsCurtainAndTheHud() {
        assertTrue(dialogs().getFront() instanceof Loading);
        play(1.5f);
        assertFalse(dialogs().hasChildren());
        // Full HP: the bar is at 1.
        assertEquals(1, hpBar(), 0.001f);
        // the first frame picks the first locked player, so its portrait and gun show
        ViewGroup players = (ViewGroup) hud("players");
        ViewGroup guns = (ViewGroup) hud("guns");
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 1, players.getChildren().get(i).isVisible());
            assertEquals(i == 1, guns.getChildren().get(i).isVisible());
        }
        assertTrue(hud("go").hasParent());
        assertFalse(hud("atk").isVisible());
        assertFalse(hud("countdown").isVisible());
        // 20 - 220 = -200, the combo's place off the left edge, which is also where it returns
        // after sliding out.
        assertEquals(20 - 220, hud("combo").getX(), 0.001f);
    }

    @Test
    public void aTouchNearABoatSelectsItAndGreysTheOthers() {
        play(1.5f);
        // The screen starts on boat 1.
        assertSame(c.boats.get(1), c.boat);
        // A tap 40 to the right of boat 3's x, at height 150, selects it.
        driver.tap(c.boats.get(3).getX() + 40, 150);
        assertSame(c.boats.get(3), c.boat);
        assertEquals(3, c.player.getTag());
        for (int i = 0; i < 5; i++) {
            // The other boats get a red channel of 0.5, which greys them.
            assertEquals(i == 3 ? 1 : .5f, c.boats.get(i).getColor().r, 0.001f);
            assertEquals(i == 3, ((ViewGroup) hud("players")).getChildren().get(i).isVisible());
        }
        // between two boats nothing changes
        driver.tap(333, 150);
        assertSame(c.boats.get(3), c.boat);
    }

    @Test
    public void goStartsOnAnUnlockedPlayerAndCountsTapsOnALockedOne() {
        play(1.5f);
        // Four go taps on locked player 1 open nothing; the fifth opens PayDialog without
        // starting.
        for (int i = 0; i < 4; i++) {
            driver.tap(480, 300);
        }
        assertFalse(dialogs().hasChildren());
        driver.tap(480, 300);
        assertTrue(dialogs().getFront() instanceof PayDialog);
        assertFalse(c.start);

        // The dialog is removed directly so go can pick player 0.
        driver.run(() -> dialogs().clearChildren());
        go();
        assertSame(c.boats.get(0), c.boat);
        // After the start, the go and exchange buttons are removed from the HUD.
        assertNull(hud("go"));
        assertNull(hud("exchange"));
        assertEquals(0, UserData.setPlayer);
    }

    @Test
    public void touchesLeftAndRightOfFourHundredSteerReleaseStopsAndAnUpwardFlingJumps() {
        go();
        play(1);
        assertEquals(60, c.boat.getX(), 0.001f); // drifting left stops at the edge
        // A touch at x 700, right of 400, moves the boat from 60 to 260 in 0.5 s.
        driver.touchDown(700, 250);
        play(0.5f);
        assertEquals(260, c.boat.getX(), 2);
        driver.touchUp(700, 250);
        // After release it drifts left 75 in 0.5 s, and 0.3 s of steering left brings it to 65.
        play(0.5f);
        assertEquals(185, c.boat.getX(), 2);
        driver.touchDown(100, 250);
        play(0.3f);
        driver.touchUp(100, 250);
        assertEquals(65, c.boat.getX(), 2);

        float y = c.boat.getY();
        // A fling jumps the boat over 100 higher within 0.5 s; the jump action ends within 1.5 s
        // more.
        flingUp(500, 200);
        play(0.5f);
        assertTrue(c.boat.hasActions());
        assertTrue(c.boat.getY() > y + 100);
        play(1);
        assertFalse(c.boat.hasActions());
    }

    @Test
    public void thePlayerFiresAtTheNearestEnemyWhoseKillsExplodeAndCountTheCombo() {
        go();
        EnemyPawn near = pawnAt(250, 350);
        EnemyPawn far = pawnAt(450, 400);
        driver.run(() -> {
            // 30 HP each, so the machine gun needs several hits on each.
            near.setHealthPoint(30);
            far.setHealthPoint(30);
        });
        play(0.2f);
        boolean machineGun = false;
        for (View bullet : c.bulletMgr.getChildren()) {
            machineGun |= bullet instanceof BulletPlayerMachine;
        }
        assertTrue(machineGun);
        // Up to 60 frames, 2 s, for the far pawn to die; the nearer one is already gone by then.
        for (int i = 0; i < 60 && far.hasParent(); i++) {
            driver.advance(GameDriver.STEP);
        }
        assertFalse(near.hasParent());
        // The pawn counter rises to 2 after both kills.
        assertEquals(2, c.enemyMgr.pawn);
        // the kill shows its explosion where it was hit
        boolean explosion = false;
        for (View effect : c.particleMgr.getChildren()) {
            // An effect within 40 px of the far pawn's last x and centre y.
            explosion |= Math.abs(effect.getX() - far.getX()) < 40 && Math.abs(effect.getY() - far.getCenterY()) < 40;
        }
        assertTrue(explosion);
        play(0.4f);
        // the second kill slides the combo in; three quiet seconds slide it out
        assertEquals(20, hud("combo").getX(), 0.001f);
        play(3.5f);
        assertEquals(-200, hud("combo").getX(), 0.001f);
    }

    @Test
    public void enemiesOfEveryTypeComeInWavesAsLevelCsvSaysAndLevelsPastEightCycleSixToEight() {
        // A million HP keeps the boat alive up to level 12.
        startWith(1000000);
        go();
        // pawns obtained per level; level.csv row 10, group sizes from rows 1..7: level 1 is
        // pawn1=3;pawn2=2 with pawn1 one and pawn2 two a wave, so 3 + 4
        final int[] pawns = new int[13];
        // The pool counts each pawn obtained, by the level current at that time.
        driver.run(() -> c.setPool(EnemyPawn.class, new Pool<EnemyPawn>() {
            @Override
            protected EnemyPawn newObject() {
                return new EnemyPawn(c);
            }

            @Override
            public EnemyPawn obtain() {
                pawns[c.getLevel()]++;
                return super.obtain();
            }
        }));
        final Set<String> types = new HashSet<>();
        // Up to 900 batches of 30 frames, 900 s of game time, until level 12.
        for (int i = 0; i < 900 && c.getLevel() < 12; i++) {
            driver.run(() -> {
                for (int f = 0; f < 30; f++) {
                    driver.game.render();
                    for (View group : c.enemyMgr.getChildren()) {
                        for (View enemy : ((ViewGroup) group).getChildren()) {
                            // Pawns are recorded by fly type name, and every other enemy by class
                            // name.
                            types.add(enemy instanceof EnemyPawn ? ((EnemyPawn) enemy).getFlyType().name() : enemy.getClass().getSimpleName());
                        }
                    }
                }
            });
        }
        // Levels 9 to 11 repeat the 17, 22, 25 of levels 6 to 8.
        assertEquals(Arrays.asList(0, 7, 12, 12, 15, 18, 17, 22, 25, 17, 22, 25),
                Arrays.asList(Arrays.stream(pawns, 0, 12).boxed().toArray()));
        assertEquals(new HashSet<>(Arrays.asList("parachute", "jetpack", "EnemyBoat", "EnemyMine", "EnemyBomber",
                "EnemySubmarine", "EnemyHelicopter", "EnemyBox")), types);
    }

    @Test
    public void pawnsFlyTheirTmxPathsFromFirstToLastPoint() {
        // Read on the game thread, where the tmx loader can open the shipped file.
        List<float[]> parachute = driver.call(() -> paths("parachute"));
        List<float[]> jetpack = driver.call(() -> paths("jetpack"));
        play(2); // the selected player's opening sweep is over
        EnemyPawn pawn = driver.call(() -> c.enemyMgr.newEnemyParachute());
        assertFlies(pawn, parachute);
        driver.run(() -> c.enemyMgr.newEnemyJetpack());
        // The jetpack pawn is the newest child of the enemy group.
        assertFlies((EnemyPawn) enemies().peek(), jetpack);
    }

    private List<float[]> paths(String layer) {
        List<float[]> paths = new ArrayList<>();
        for (PolylineMapObject line : new TmxMapLoader().load("data/game/enemys/enemyPaths.tmx").getLayers().get(layer)
                .getObjects().getByType(PolylineMapObject.class)) {
            // Transformed vertices are flat x, y pairs; the first pair is the start and the last
            // pair the end.
            paths.add(line.getPolyline().getTransformedVertices());
        }
        return paths;
    }

    private void assertFlies(EnemyPawn pawn, List<float[]> paths) {
        float[] path = null;
        for (float[] p : paths) {
            // A pawn starts 60 above its path's first point; that match picks its path.
            if (Math.abs(p[0] - pawn.getX()) < 0.01f && Math.abs(p[1] + 60 - pawn.getY()) < 0.01f) {
                path = p;
            }
        }
        assertNotNull(path);
        // Up to 40 batches of 0.5 s, 20 s, for the pawn to fly off.
        for (int i = 0; i < 40 && pawn.hasParent(); i++) {
            play(0.5f);
        }
        assertFalse(pawn.hasParent());
        assertEquals(0, c.enemyMgr.pawn);
        // It leaves at the path's last point, still 60 above.
        assertEquals(path[path.length - 2], pawn.getX(), 0.01f);
        assertEquals(path[path.length - 1] + 60, pawn.getY(), 0.01f);
    }

    @Test
    public void theHelicopterTurnsAndMovesToAimAtTheBoat() {
        play(1.5f);
        // Selects boat 4, so the boat lies to the right of and below the helicopter.
        driver.tap(c.boats.get(4).getX() + 40, 150);
        driver.run(() -> c.enemyMgr.newEnemyHelicopter());
        View helicopter = enemies().peek();
        play(2.5f); // in over a second, then a second and a half of aiming
        // the boat lies right of it, below: the aim is held at 25 degrees, the helicopter backs off
        assertEquals(25, helicopter.getRotation(), 1);
        assertTrue(helicopter.getX() > 620);
    }

    @Test
    public void aShotBoxDropsACoinThatTheBoatCollects() {
        play(2);
        // The box is hit with 2000 power at the boat's x and height 300; it drops one item at
        // once.
        driver.run(() -> c.enemyMgr.newEnemyBox().hurtByPower(c.boat.getX(), 300, 2000));
        assertEquals(1, c.itemMgr.getChildren().size);
        // Up to 5 s for the item to fall into the boat; one coin of some note is then counted.
        for (int i = 0; i < 10 && c.itemMgr.hasChildren(); i++) {
            play(0.5f);
        }
        assertEquals(1, c.rmb50 + c.rmb100 + c.rmb200);
    }

    @Test
    public void aPawnsHitLowersTheHpBar() {
        go();
        play(2); // the player's opening sweep is over
        EnemyPawn pawn = pawnAt(300, 380);
        // 20 of 100 HP, so a single hit leaves the bar at 0.8.
        driver.run(() -> pawn.setAttack(20));
        // Waits up to 10 s for the hit, then 0.25 s more for the bar to settle.
        for (int i = 0; i < 40 && hpBar() == 1; i++) {
            play(0.25f);
        }
        play(0.25f);
        assertEquals(0.8f, hpBar(), 0.001f);
    }

    @Test
    public void aJumpNearAnEnemyGoesSlowAndShowsTheAttackButtonWhoseBombFires() {
        go();
        play(2);
        // The pawn is placed above x 500, where the fling jumps.
        EnemyPawn pawn = pawnAt(500, 380);
        flingUp(500, 200);
        play(0.4f);
        assertTrue(c.isSlowMotion());
        assertTrue(hud("atk").isVisible());
        // The attack button; within 0.3 s a homing missile bomb is among the bullets.
        driver.tap(850, 250);
        play(0.3f);
        boolean bomb = false;
        for (View bullet : c.bulletMgr.getChildren()) {
            bomb |= bullet instanceof BulletPlayerHomingMissileBomb;
        }
        assertTrue(bomb);
        // After 6 s the slow motion is over, the button is hidden and the pawn has gone.
        play(6);
        assertFalse(c.isSlowMotion());
        assertFalse(hud("atk").isVisible());
        assertFalse(pawn.hasParent());
    }

    @Test
    public void aClearedLevelMovesToANewScene() {
        go();
        // Level 0 lasts until just past 2.9 s; by 3.1 s level 1 has started and the transition is
        // running.
        play(2.9f);
        assertEquals(0, c.getLevel());
        play(0.2f);
        assertEquals(1, c.getLevel());
        assertTrue(c.sceneMgr.isTransition());
        // the cave covers hold until the next scene's atlases are loaded, a step a frame
        for (int i = 0; i < 300 && c.sceneMgr.isTransition(); i++) {
            driver.advance(GameDriver.STEP);
        }
        assertFalse(c.sceneMgr.isTransition());
        // The new scene's index lies between 3 and 10.
        assertTrue(c.sceneMgr.getCurrentIndex() >= 3 && c.sceneMgr.getCurrentIndex() <= 10);
    }

    @Test
    public void fishSwimUnderWavesAndEachFrameCapturesTheReflections() {
        play(1);
        Boat boat = c.boats.get(2);
        // The wave offset at boat 2's x before the frame.
        float wave = c.getWaveOffset(boat.getX());
        driver.advance(GameDriver.STEP);
        float y = boat.getY();
        float nextWave = c.getWaveOffset(boat.getX());
        driver.advance(GameDriver.STEP);
        // the waves move and the boats ride them, a frame behind
        assertNotEquals(wave, nextWave, 0.1f);
        // Each frame the boat's y comes from the previous frame's offset, so y minus that offset
        // stays the same from frame to frame.
        assertEquals(y - wave, boat.getY() - nextWave, 0.001f);
        // No fish actions yet after 1 s; they start within the next 5 s.
        assertFalse(c.fishs.hasActions());
        play(5);
        assertTrue(c.fishs.hasActions());

        final GL20 gl = Gdx.gl20;
        final List<Object> calls = new ArrayList<>();
        // Records each framebuffer bind and the alpha of each clear colour, and passes every call
        // on to the real GL.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glBindFramebuffer")) {
                        calls.add(method.getName());
                    } else if (method.getName().equals("glClearColor")) {
                        calls.add(args[3]);
                    }
                    return method.invoke(gl, args);
                });
        try {
            driver.run(driver.game::render);
        } finally {
            // Restored in finally, so a failing render does not leave the proxy for the tests that
            // follow.
            Gdx.gl = Gdx.gl20 = gl;
        }
        // scene and objects are each drawn into a frame buffer cleared to transparent, so the
        // objects' capture leaves the scene visible; both are then mirrored below the waterline
        assertEquals(Arrays.asList(0f, "glBindFramebuffer", "glBindFramebuffer", "glBindFramebuffer", "glBindFramebuffer"), calls);
    }

    @Test
    public void damageIsIgnoredWhileTheBoatFlashesOrTheReviveShieldHolds() {
        go();
        driver.run(() -> {
            // The second hit lands while the boat flashes and is ignored: the bar is 0.9, not 0.8.
            c.onPlayerHurt(0, 10);
            c.onPlayerHurt(0, 10);
        });
        play(0.3f);
        assertEquals(0.9f, hpBar(), 0.001f);
        driver.run(() -> {
            // revive refills the HP, and the hit right after is ignored.
            c.revive();
            c.onPlayerHurt(0, 10);
        });
        play(4.8f);
        // A hit 4.8 s after revive is still ignored, but one at 5.1 s counts, so the shield ends
        // in between.
        driver.run(() -> c.onPlayerHurt(0, 10));
        play(0.3f);
        assertEquals(1, hpBar(), 0.001f);
        driver.run(() -> c.onPlayerHurt(0, 10));
        play(0.3f);
        assertEquals(0.9f, hpBar(), 0.001f);
    }

    @Test
    public void itemsArePickedUpWithinFiftyOfThePointBelowTheBoat() {
        play(2);
        final ItemManager.ItemView[] items = new ItemManager.ItemView[2];
        driver.run(() -> {
            // An item 40 right of the boat's x is picked up within 0.1 s; one 60 to the left is
            // not.
            items[0] = c.itemMgr.addItem(ItemManager.ItemType.rmb100, c.boat.getX() + 40, c.boat.getY() - 10);
            items[1] = c.itemMgr.addItem(ItemManager.ItemType.rmb200, c.boat.getX() - 60, c.boat.getY() - 10);
        });
        play(0.1f);
        assertFalse(items[0].hasParent());
        assertTrue(items[1].hasParent());
        assertEquals(1, c.rmb100);
        assertEquals(0, c.rmb200);
    }
}
