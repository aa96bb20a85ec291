/*
 * Shared behaviour for the game's boats: movement along the water, jump and dive animations, a
 * hurt flash, and choosing the draw method by status. Steering calls only set flags that update
 * reads each frame. jump and dive reset the boat's actions and add several new ones at once. While
 * any of those remain, update leaves y to them; once none remain, the boat rides the wave at
 * location plus the wave offset. Subclasses draw the idle and dying frames.
 */
package com.calvarex.ramboat.screen.game.boat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.game.scene2d.actions.TemporalAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.enemys.Enemy;

public abstract class Boat extends ViewGroup {
    public enum BoatStatus {
        idle, dying
    }

    private final RamboatContext runtime;
    private BoatStatus boatStatus = BoatStatus.idle;
    private final Vector2 direction = new Vector2();
    /**
     * Runs only the hurt flash. It is updated from update and kept apart from this boat, so the
     * flash never counts toward this boat's hasActions.
     */
    private final View hurtActor = new View(getScreen());
    private final Color hurtColor = new Color();
    private float resistance = 20F;

    float speed, delay, acc;
    /**
     * action is set when a jump or dive starts and cleared by landing; while it is true, further
     * jump and dive calls return at once.
     */
    boolean action, bction;
    boolean jumping;
    boolean speedLeft, speedRight;
    /**
     * Calm-water y of the boat; each subclass sets its own, and update adds the wave offset to it.
     */
    float location = 150.0f;

    /**
     * Runs 0.35 s into a jump; it enters slow motion only when enemyMgr returns an enemy nearest
     * the boat.
     */
    Runnable slowMotion = new Runnable() {
        @Override
        public void run() {
            Enemy enemy = runtime.enemyMgr.popNearestEnemy(getX(), getY());
            if (enemy != null)
                runtime.slowMotion();
        }
    };

    /**
     * Tilts the boat during the first half of a jump so it points away from a pivot fixed 400
     * right of and 400 below its start. At the start the offset is (-400, 400), angle 135 degrees,
     * so the rotation is 45; the angle then changes as the boat rises and moves right.
     */
    final TemporalAction rotateJump = new TemporalAction() {
        private float rotateX, rotateY;

        @Override
        protected void begin() {
            rotateX = getX() + 400;
            rotateY = getY() - 400;
        }

        @Override
        protected void schedule(float percent) {
            direction.set(getX(), getY());
            direction.sub(rotateX, rotateY);
            setRotation(direction.angle() - 90);
        }
    };
    /**
     * Mirror of rotateJump for a dive: it points from the boat toward a pivot 400 right of and 400
     * above the start, so the first rotation is 45 - 90 = -45 degrees.
     */
    final TemporalAction rotateDive = new TemporalAction() {
        private float rotateX, rotateY;

        @Override
        protected void begin() {
            rotateX = getX() + 400;
            rotateY = getY() + 400;
        }

        @Override
        protected void schedule(float percent) {
            direction.set(rotateX, rotateY);
            direction.sub(getX(), getY());
            setRotation(direction.angle() - 90);
        }
    };
    /**
     * Ends a jump or dive: splash particles at the fixed height 130, both flags cleared so a new
     * jump or dive is accepted, then the drop sound.
     */
    final Runnable landing = new Runnable() {

        @Override
        public void run() {
            ParticleManager particleManager = runtime.particleMgr;
            particleManager.show(ParticleManager.EffectType.tx008, getX() - 35f, 130f);

            bction = action = false;
            playSound("data/sound/boatDrop.mp3");
        }
    };

    public Boat(RamboatContext runtime) {
        super(runtime.getScreen());
        this.runtime = runtime;
        this.setTouchable(Touchable.none);
        this.setAnchor(0.5f, 0.5f);
        this.setScale(0.65f, 0.65f);
    }

    public void speedRight() {
        speedLeft = false;
        speedRight = true;
    }

    public void speedLeft() {
        speedLeft = true;
        speedRight = false;
    }

    public void speedNone() {
        speedLeft = speedRight = false;
    }

    /**
     * Ignored while a jump or dive is running; action stays true until landing runs.
     */
    public void jump() {
        if (action) return;

        action = true;
        runtime.uiMgr.slow();
        ParticleManager particleManager = runtime.particleMgr;
        particleManager.show(ParticleManager.EffectType.tx007, getX() - 30f, 130f);

        // Unfinished actions are dropped and y is reset to the calm level, so the arc starts from
        // location rather than from a wave offset or an earlier arc.
        clearActions();
        playSound("data/sound/boatJump.mp3");
        setY(location);
        float x = this.getX();
        // The forward move is capped so the boat ends at x = 900: from x = 800 it moves 100, and
        // from x = 500 it moves the full 200 to 700.
        if (x + 200 > 900) {
            x = 900 - x;
        } else {
            x = 200f;
        }
        SequenceAction end = action().sequence();
        SequenceAction jump = action().sequence();
        SequenceAction rotate = action().sequence();
        Action forward = action().moveBy(x, 0f, 1.1f);
        // landing runs after 1 s, when the vertical moves end, while the rotation sequence (0.5 +
        // 0.6 + 0.15 + 0.05 = 1.3 s) and the forward move (1.1 s) are still running.
        end.addAction(action().delay(1f));
        end.addAction(action().run(landing));
        jump.addAction(action().moveBy(0f, 120f, .5f, Interpolation.pow2Out));
        jump.addAction(action().moveBy(0f, -120f, .5f, Interpolation.pow2In));
        // The pivot action is a shared field, so it is restarted before each reuse; its 0.5 s
        // matches the rising half of the arc.
        rotateJump.restart();
        rotateJump.setDuration(0.5f);
        rotate.addAction(rotateJump);
        rotate.addAction(action().rotateTo(-5f, 0.6f, Interpolation.pow2In));
        rotate.addAction(action().rotateTo(3f, 0.15f, Interpolation.pow2In));
        rotate.addAction(action().rotateTo(0f, 0.05f, Interpolation.pow2In));

        this.addAction(action().delay(0.35f, action().run(slowMotion)));
        this.addAction(end);
        this.addAction(jump);
        this.addAction(rotate);
        this.addAction(forward);
    }

    public void dive() {
        if (action) return;

        action = true;
        ParticleManager particleManager = runtime.particleMgr;
        particleManager.show(ParticleManager.EffectType.tx009, getX(), 130f);

        clearActions();
        playSound("data/sound/boatDown.mp3");
        setY(location);
        float x = this.getX();
        if (x + 240 > 900) {
            x = 900 - x;
        } else {
            x = 240f;
        }
        SequenceAction end = action().sequence();
        SequenceAction dive = action().sequence();
        SequenceAction rotate = action().sequence();
        Action forward = action().moveBy(x, 0f, 1.3f);
        // landing runs at 1.2 s, before the vertical moves (0.5 + 0.7 + 0.5 = 1.7 s) and the
        // rotation (2.0 s) end. So action is false again while the boat is still moving, and a new
        // jump or dive can cut the rest short through clearActions.
        end.addAction(action().delay(1.2f));
        end.addAction(action().run(landing));
        // The three moves sum to zero (-120 + 168 - 48), so the dive ends back at location.
        dive.addAction(action().moveBy(0f, -120f, .5f, Interpolation.pow2Out));
        dive.addAction(action().moveBy(0f, 168f, .7f, Interpolation.pow2));
        dive.addAction(action().moveBy(0f, -48f, .5f, Interpolation.pow2In));
        rotateDive.restart();
        rotateDive.setDuration(0.5f);
        rotate.addAction(rotateDive);
        rotate.addAction(action().rotateTo(30f, 0.4f));
        rotate.addAction(action().delay(0.1f));
        rotate.addAction(action().rotateTo(-10f, 0.7f, Interpolation.pow2));
        rotate.addAction(action().rotateTo(5f, 0.2f, Interpolation.pow3));
        rotate.addAction(action().rotateTo(0f, 0.1f, Interpolation.pow3));

        this.addAction(end);
        this.addAction(dive);
        this.addAction(rotate);
        this.addAction(forward);
    }

    public void setLocation(float location) {
        this.location = location;
    }

    public float getResistance() {
        return resistance;
    }

    public BoatStatus getBoatStatus() {
        return boatStatus;
    }

    public void setBoatStatus(BoatStatus boatStatus) {
        this.boatStatus = boatStatus;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isHurt() {
        return hurtActor.hasActions();
    }

    /**
     * tag 0 shows two effects at the boat, tag 1 shows one effect 20 below it, and any other tag
     * gives only the flash.
     */
    public void hurt(int tag) {
        if (tag == 0) {
            float x = getX();
            float y = getY();
            ParticleManager particleManager = runtime.particleMgr;
            particleManager.show(ParticleManager.EffectType.tx002, x, y);
            particleManager.show(ParticleManager.EffectType.tx004, x, y);

        } else if (tag == 1) {
            float x = getX();
            float y = getY() - 20;
            // A y below location + 5 picks tx014; a higher y, as on the rise of a jump, picks
            // tx003.
            if (getY() < location + 5) {
                ParticleManager particleManager = runtime.particleMgr;
                particleManager.show(ParticleManager.EffectType.tx014, x, y);
            } else {
                ParticleManager particleManager = runtime.particleMgr;
                particleManager.show(ParticleManager.EffectType.tx003, x, y);
            }
        }
        // Clearing first restarts the flash if the boat is hit again mid-flash; the flash tints
        // the boat over 0.1 s and returns it to white over 0.1 s.
        hurtActor.clearActions();
        hurtColor.set(255, 0, 0, 255);
        SequenceAction sequence = action().sequence();
        sequence.addAction(action().color(hurtColor, 0.1f, this));
        sequence.addAction(action().color(Color.WHITE, 0.1f, this));
        hurtActor.addAction(sequence);
    }

    @Override
    public void render(ImageRenderer renderer, float parentAlpha) {
        if (boatStatus == BoatStatus.idle) {
            this.drawIdle(renderer, parentAlpha);
            super.render(renderer, parentAlpha);

        } else if (boatStatus == BoatStatus.dying) {
            drawDying(renderer, parentAlpha);
            super.render(renderer, parentAlpha);
        }
    }

    public RamboatContext getRuntime() {
        return runtime;
    }

    protected abstract void drawIdle(Batch batch, float parentAlpha);

    protected abstract void drawDying(Batch batch, float parentAlpha);

    @Override
    public void update(float delta) {
        // super.update runs this boat's actions first, so hasActions below reflects whether any
        // jump or dive step is still left.
        super.update(delta);
        RamboatContext runtime = this.runtime;
        if (runtime != null) {
            hurtActor.update(delta);
            if (hasActions()) {
                jumping = true;
            } else {
                if (jumping) {
                    runtime.uiMgr.slowEnd();
                    jumping = false;
                }
                // The boat rides the wave only once no actions are left; during a jump or dive its
                // y comes from the move actions.
                float offset = runtime.getWaveOffset(getX());
                this.setY(location + offset);

                if (runtime.start) {
                    if (speedRight) {
                        moveBy(400f * delta, 0f);
                    } else if (speedLeft) {
                        moveBy(-400f * delta, 0f);
                    } else {
                        moveBy(-150f * delta, 0f);
                    }
                    float x = getX();
                    // The player boat is kept between x = 60 and 900. Other boats drift a further
                    // 150 px/s left and are removed past x = -300, so with no steering flag they
                    // move at 300 px/s.
                    if (this == runtime.boat) {
                        if (x <= 60f) {
                            setX(60f);
                        } else if (x >= 900f) {
                            setX(900f);
                        }
                        // delay keeps growing between sprays, so after a gap the first frame that
                        // is steering right or pinned at x = 60 sprays at once; otherwise sprays
                        // come at most once per 0.08 s.
                        if ((delay += delta) > 0.08f && (speedRight || getX() == 60f)) {
                            ParticleManager particleManager = runtime.particleMgr;
                            particleManager.show(ParticleManager.EffectType.tx006, 80f + x, 130f);
                            delay = 0;
                        }

                    } else {
                        if (x < -300f) {
                            this.remove();
                        } else {
                            moveBy(-150f * delta, 0f);
                        }
                    }
                }
            }
        }
    }
}
