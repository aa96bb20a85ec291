/*
 * Submarine boat that, while the player is alive and enemyMgr reports a submarine enemy, calls
 * bulletMgr.newPlayerTest on a timer.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

/**
 * 潜水艇
 */
public class BoatSubmarine extends BoatPath {
    private Animation<TextureRegion> idle, dying;
    private float stateTime, timer;

    public BoatSubmarine(RamboatContext runtime) {
        super(runtime, "data/image/boat/submarine.cfg");
        this.setPosition(400f, 165f);
        this.setLocation(165f);
    }

    @Override
    public void start(TextureAtlas t) {
        idle = new Animation(0.1F, t.findRegions("submarineIdle"));
        dying = new Animation(0.1F, t.findRegions("submarineDying"));
    }

    @Override
    protected void drawIdle(Batch batch, float parentAlpha) {
        if (idle != null) {
            TextureRegion frame = idle.getKeyFrame(stateTime, true);
            RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
        }
    }

    @Override
    protected void drawDying(Batch batch, float parentAlpha) {
        if (dying != null) {
            TextureRegion frame = dying.getKeyFrame(stateTime, true);
            RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
        }
    }


    /**
     * Unlike the others, stateTime only advances inside the firing check while the player lives,
     * so idle frames move only then; once dead it advances every frame for the dying loop.
     */
    public void update(float delta) {
        super.update(delta);
        RamboatContext runtime = this.getRuntime();
        if (runtime != null && !runtime.isDeath()) {
            // timer counts frame time. Past 1 s with no submarine enemy, it restarts and the
            // method returns, skipping the animation reset below.
            if ((timer += delta) > 1.0f) {
                if (!runtime.enemyMgr.hasSubmarine()) {
                    timer = 0;
                    return;
                }
                // stateTime grows only on frames past the 1 s mark, so the first call also waits
                // for it to pass 0.3 s, about 19 frames at 1/60 s each. Until stateTime is reset
                // below, each later pass of 1 s fires at once.
                if ((stateTime += delta) > 0.3f) {
                    runtime.bulletMgr.newPlayerTest();
                    timer = 0;
                }
            }
            // Once stateTime passes the idle animation's length, it returns to 0, which restarts
            // both the idle loop and the 0.3 s wait.
            if (stateTime > 0 && idle.isAnimationFinished(stateTime)) {
                stateTime = 0;
            }
        } else {
            stateTime += delta;
        }
    }


}
