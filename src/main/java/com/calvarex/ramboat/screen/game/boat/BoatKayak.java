/*
 * Kayak boat that loads its idle and dying animations from the kayak atlas and loops whichever
 * frame set matches the boat status.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

/**
 * 皮划艇
 */
public class BoatKayak extends BoatPath {
    private Animation<TextureRegion> idle, dying;
    private float stateTime;

    public BoatKayak(RamboatContext runtime) {
        super(runtime, "data/image/boat/kayak.cfg");
        // The initial y and the calm level are both 155, so the boat starts at its flat-water
        // height.
        this.setPosition(400f, 155f);
        this.setLocation(155f);
    }

    @Override
    public void start(TextureAtlas t) {
        idle = new Animation(0.1F, t.findRegions("kayakIdle"));
        dying = new Animation(0.1F, t.findRegions("kayakDying"));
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

    @Override
    public void update(float delta) {
        // stateTime advances before super.update on every frame, so the frames keep looping during
        // jumps, dives and the dying state alike.
        stateTime += delta;
        super.update(delta);
    }

}
