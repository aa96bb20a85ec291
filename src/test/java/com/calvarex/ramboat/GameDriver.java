package com.calvarex.ramboat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.calvarex.gdx.GdxTestSupport;
import com.calvarex.gdx.game.scene2d.IScreen;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Drives the real game on the headless backend, on the application's thread: the game is created
 * and sized to 960x540 as the start does, frames run its current screen with the delta the game
 * clamps to, and input goes through the game's InputProcessor methods.
 */
public final class GameDriver {
    /**
     * Frame delta in seconds, 30 frames a second.
     */
    public static final float STEP = 1 / 30f;
    public final RamboatGame game = new RamboatGame();
    /**
     * Volatile: advance counts it on the test thread, while event times are read on the
     * application's thread.
     */
    private volatile long frames;

    public GameDriver() {
        GdxTestSupport.start();
        // The window the start opens: every screen set later sizes its viewport from it, and the
        // frame time read through Gdx.graphics is the driver's frame.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 960;
            }

            @Override
            public int getHeight() {
                return 540;
            }

            @Override
            public float getDeltaTime() {
                return STEP;
            }
        };
        // Input events are timed by the frames run, so gestures see their speed.
        Gdx.input = new MockInput() {
            @Override
            public long getCurrentEventTime() {
                // In nanoseconds: 30 frames give 1e9, one second.
                return (long) (frames * STEP * 1e9);
            }
        };
        run(() -> {
            game.create();
            game.resize(960, 540);
        });
    }

    public void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    public <T> T call(Callable<T> callable) {
        final FutureTask<T> task = new FutureTask<>(callable);
        // Posted to the application's loop, so the callable runs on its thread; the caller waits
        // up to 60 s.
        Gdx.app.postRunnable(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A RuntimeException is rethrown as it is, so tests can catch its exact type; anything
            // else is wrapped.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the game for the given game time, one frame per application loop. */
    public void advance(float seconds) {
        // Starting at half a step keeps float error from adding or dropping a frame: 1 s gives
        // exactly 30 frames.
        for (float t = STEP / 2; t < seconds; t += STEP) {
            run(game::render);
            frames++;
        }
    }

    public <T extends IScreen> T screen() {
        return call(game::getScreen);
    }

    /** Presses at a point of the 960x540 layout (y up), window pixels being layout units. */
    public void touchDown(float x, float y) {
        // Window y grows downward, so it is flipped against the 540 height; the cast drops
        // fractions.
        run(() -> game.touchDown((int) x, (int) (540 - y), 0, 0));
    }

    public void touchDragged(float x, float y) {
        run(() -> game.touchDragged((int) x, (int) (540 - y), 0));
    }

    public void touchUp(float x, float y) {
        run(() -> game.touchUp((int) x, (int) (540 - y), 0, 0));
    }

    public void tap(float x, float y) {
        touchDown(x, y);
        touchUp(x, y);
    }

    public void back() {
        run(() -> {
            // Both key events in one run, as a single press.
            game.keyDown(Keys.BACK);
            game.keyUp(Keys.BACK);
        });
    }
}
