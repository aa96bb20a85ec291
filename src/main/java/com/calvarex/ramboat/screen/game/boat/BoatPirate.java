/*
 * Pirate boat drawn as a hull animation with a sail layer over it. Its clearAll shows an effect
 * and empties the enemy manager half a second later.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

/**
 * 海盗船
 */
public class BoatPirate extends BoatPath {
    private Animation<TextureRegion> idle, dying, sail;
    private float stateTime;
    /**
     * Helper view that only carries the clearAll delay. Being separate, it is neither counted by
     * hasActions in Boat.update nor cancelled by clearActions in jump or dive.
     */
    View actor = new View(this.getScreen());

    public BoatPirate(RamboatContext runtime) {
        super(runtime, "data/image/boat/pirate.cfg");
        this.setPosition(400f, 165f);
        this.setLocation(165f);
    }

    @Override
    public void start(TextureAtlas t) {
        idle = new Animation(0.1F, t.findRegions("pirateIdle"));
        sail = new Animation(0.1F, t.findRegions("pirateSail"));
        dying = new Animation(0.1F, t.findRegions("pirateDying"));
    }

    @Override
    protected void drawIdle(Batch batch, float parentAlpha) {
        if (idle != null) {
            TextureRegion frame = idle.getKeyFrame(stateTime, true);
            RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
        }
        // The sail uses the same stateTime as the hull, so both layers stay in step.
        if (sail != null) {
            TextureRegion frame = sail.getKeyFrame(stateTime, true);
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

    public void clearAll() {
        // The effect is placed at the fixed coordinates 480, 100 rather than at the boat.
        getRuntime().particleMgr.show(ParticleManager.EffectType.tx028, 480, 100);
        actor.addAction(action().delay(.5f, action().run(new Runnable() {

            @Override
            public void run() {
                getRuntime().enemyMgr.clearAll();
            }
        })));
    }

    @Override
    public void update(float delta) {
        // The helper is updated here each frame, which advances its delay.
        actor.update(delta);
        stateTime += delta;
        super.update(delta);
    }

}
