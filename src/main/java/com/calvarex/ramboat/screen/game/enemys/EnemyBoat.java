/*
 * Boat enemy that rides the waves in from the right and fires timed bombs. attackStart queues two
 * parallel sequences. One moves the boat left, moves it back and removes it. The other waits 3
 * seconds before each of four shootBomb actions. Each of those actions only arms a launch. update
 * then plays the aiming animation, fires one bullet partway through and ends the launch when the
 * animation finishes. Only the aiming animation is drawn, and its clock doubles as the launch
 * timer.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.ParticleManager.EffectType;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

public class EnemyBoat extends Enemy {
  private Animation<TextureRegion> aiming;
  private boolean launching;
  private boolean shooting;
  private float statusTime;

  /**
   * This action returns false while a launch is still running, so the sequence waits for that
   * launch instead of skipping a bomb. A detached boat completes it at once.
   */
  private final Action shootBomb = new Action() {
    @Override
    public boolean update(float delta) {
      if (hasParent()) {
        if (launching) {
          return false;
        }else {
          launching = true;
          // shooting is cleared so that each launch fires exactly one bullet.
          shooting = false;
          statusTime = 0;
          return true;
        }
      }else {
        return true;
      }
    }
  };

  public EnemyBoat(RamboatContext runtime) {
    super(runtime);
  }

  public Animation getAiming() {
    return aiming;
  }

  public void setAiming(Animation aiming) {
    this.aiming = aiming;
  }

  @Override
  public void render(ImageRenderer renderer, float parentAlpha) {
    if (hasParent() && aiming != null) {
      RuntimeDrawer.drawWithOriginalSize(aiming.getKeyFrame(statusTime, true), this, renderer, parentAlpha);
    }
  }

  @Override
  public void update(float delta) {
    if (hasParent()) {
      super.update(delta);
      if (hasParent()) {
        if (launching) {
          statusTime += delta;
          // aiming is dereferenced here without a null check, so it must be set whenever a launch
          // can run. Ending the launch lets the next queued shootBomb action start.
          if (aiming.isAnimationFinished(statusTime)) {
            statusTime = 0;
            launching = false;
          } else if (!shooting && statusTime > aiming.getFrameDuration() * 6.5f) {
            shooting = true;
            shootBomb();
          }
        }
        // The move actions change only x. y is recomputed every frame as 150 plus the wave offset
        // at the current x.
        setY(150 + getRuntime().getWaveOffset(getX()));
      }
    }
  }

  protected void shootBomb() {
    float x = getX();
    float y = getY();
    BulletManager bulletMgr = getRuntime().bulletMgr;
    // The attack value is truncated to an int for the bullet.
    bulletMgr.newEnemyBoatBullet(x, y, (int) attack);
  }

  @Override
  protected void hurt(float hx, float hy) {
    float x = getX();
    float y = getY();
    ParticleManager particle = getRuntime().particleMgr;
    particle.show(EffectType.tx002, x, y);
    particle.show(EffectType.tx004, hx, hy);
    playSound("data/sound/hurtBoat.mp3");
  }

  @Override
  protected void died(float hx, float hy) {
    float x = getX();
    float y = getY();
    RamboatContext runtime = getRuntime();
    ParticleManager particle = runtime.particleMgr;
    particle.show(EffectType.tx014, x, y);
    runtime.enemyMgr.boatKill();
  }

  @Override
  public void rerun() {
    super.rerun();
    launching = false;
    shooting = false;
    statusTime = 0;
  }

  @Override
  public void reset() {
    super.reset();
    aiming = null;
  }

  public void attackStart() {
    // rerun clears actions left from an earlier use of a pooled instance, along with any pending
    // launch state.
    rerun();
    setSize(167, 110);
    setPosition(1040, 150);
    SequenceAction sequence1 = action().sequence();
    // The boat travels 7 s linearly to x 740, then 5 s back to x 1040, then it is removed, 12 s in
    // all.
    sequence1.addAction(action().moveBy(-300, 0, 7, Interpolation.linear));
    sequence1.addAction(action().moveBy(300, 0, 5, Interpolation.fade));
    sequence1.addAction(action().remove());

    SequenceAction sequence2 = action().sequence();
    // Each delay starts only after the previous shootBomb action completes. A launch still in
    // progress therefore pushes later bombs back.
    sequence2.addAction(action().delay(3, shootBomb));
    sequence2.addAction(action().delay(3, shootBomb));
    sequence2.addAction(action().delay(3, shootBomb));
    sequence2.addAction(action().delay(3, shootBomb));

    addAction(sequence1);
    addAction(sequence2);
  }
}
