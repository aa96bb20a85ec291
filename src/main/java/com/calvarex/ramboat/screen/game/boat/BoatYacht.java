/*
 * Yacht boat that loops its idle or dying animation from the yacht atlas according to the boat
 * status.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

/**
 * 游艇
 */
public class BoatYacht extends BoatPath {
    private Animation<TextureRegion> idle, dying;
    private float stateTime;

    public BoatYacht(RamboatContext runtime) {
        super(runtime, "data/image/boat/yacht.cfg");
        // Starts at its calm level of 180.
        this.setPosition(400f, 180f);
        this.setLocation(180f);
    }

    @Override
    public void start(TextureAtlas t) {
        idle = new Animation(0.1F, t.findRegions("yachtIdle"));
        dying = new Animation(0.1F, t.findRegions("yachtDying"));
    }

    @Override
    protected void drawIdle(Batch batch, float parentAlpha) {
        // There is no null check here, because start fills both animations from the constructor
        // through BoatPath before any draw.
        TextureRegion frame = idle.getKeyFrame(stateTime, true);
        RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
    }

    @Override
    protected void drawDying(Batch batch, float parentAlpha) {
        TextureRegion frame = dying.getKeyFrame(stateTime, true);
        RuntimeDrawer.drawWithOriginalSize(frame, this, batch, parentAlpha);
    }

    @Override
    public void update(float delta) {
        // stateTime advances before super.update on every frame, so the loop continues during
        // jumps and dives.
        stateTime += delta;
        super.update(delta);
    }

}
