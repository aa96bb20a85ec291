/*
 * Carriage boat whose idle look stacks a body animation with pink and blue feather layers, and
 * which from time to time carries a pooled particle effect. While that effect exists, isInvincible
 * reports true; the effect follows the boat and is freed when it completes.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

/**
 * 马车
 */
public class BoatCarriage extends BoatPath {
    private Animation<TextureRegion> idle, dying;
    private Animation<TextureRegion> featherPink, featherBlue;
    /**
     * delayed holds off the first effect for 5 s; after that, interval counts the time spent
     * without an effect.
     */
    private float stateTime, delayed = 5F;
    private ParticleEffectPool.PooledEffect effect;
    /**
     * Starting at 15 lets the first effect appear right after the 5 s delay instead of 15 s later.
     */
    private float interval = 15f;

    public BoatCarriage(RamboatContext runtime) {
        super(runtime, "data/image/boat/carriage.cfg");
        // The initial y equals the calm level set next, so the boat starts where update would
        // place it on flat water.
        this.setPosition(400f, 190f);
        this.setLocation(190f);
    }

    @Override
    public void start(TextureAtlas t) {
        idle = new Animation(0.1F, t.findRegions("carriageIdle"));
        dying = new Animation(0.1F, t.findRegions("carriageDying"));

        featherPink = new Animation(0.1F, t.findRegions("carriageFeatherPink"));
        featherBlue = new Animation(0.1F, t.findRegions("carriageFeatherBlue"));
    }

    @Override
    protected void drawIdle(Batch batch, float parentAlpha) {
        // The effect is drawn first, so the carriage frames appear over it.
        if (effect != null)
            effect.draw(batch);
        if (idle != null) {
            TextureRegion frame = idle.getKeyFrame(stateTime, true);
            RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
        }

        if (featherPink != null) {
            TextureRegion frame = featherPink.getKeyFrame(stateTime, true);
            RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
        }
        if (featherBlue != null) {
            TextureRegion frame = featherBlue.getKeyFrame(stateTime, true);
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

    @Override
    public void update(float delta) {
        stateTime += delta;
        super.update(delta);

        if (delayed > 0) {
            delayed -= delta;
        } else {
            if (effect != null) {
                // Kept at 0 while an effect is alive, so the next effect is created 15 s after
                // this one completes.
                interval = 0;
                effect.update(delta);
                effect.setPosition(this.getX() - 30f, this.getY());
                if (effect.isComplete()) {
                    // Freeing returns the effect to the pool, and the null that follows makes
                    // isInvincible false.
                    effect.free();
                    effect = null;
                }
            } else if ((interval += delta) > 15f) {
                effect = getRuntime().particleMgr.createPooledEffect(ParticleManager.EffectType.tx010);
                effect.setPosition(this.getX() - 30f, this.getY());
            }
        }
    }

    public boolean isInvincible() {
        return effect != null;
    }
}
