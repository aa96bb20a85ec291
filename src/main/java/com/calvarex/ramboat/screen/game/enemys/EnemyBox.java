/*
 * Supply crate on a parachute that drifts in from the upper right and drops a random item when
 * destroyed. taskStart starts a swinging rotation that loops forever. After the given delay, an
 * 8-second drift begins that ends in removal. The box animation is drawn with the parachute over
 * it, both on one clock. hurt and died only show particle effects, and died also adds an item at
 * the hit point.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ItemManager.ItemType;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.ParticleManager.EffectType;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

public class EnemyBox extends Enemy {
  private Animation<TextureRegion> box;
  private Animation<TextureRegion> parachute;
  private ItemType type = ItemType.rmb50;
  private float stateTime;
  

  public EnemyBox(RamboatContext runtime) {
    super(runtime);
    // The anchor is the top middle, so the position refers to the top edge of the sprite.
    setAnchor(0.5f, 1);
  }
  
  @Override
  public float getCenterY() {
    // Worked example: with anchor 1 and scale 0.65, the centre is y + 148 * -0.5 * 0.65, which is
    // about y - 48.
    return getY() + 148 * (0.5f - getAnchorY()) * getScaleY();
  }

  public Animation getBox() {
    return box;
  }

  public void setBox(Animation box) {
    this.box = box;
  }

  public Animation getParachute() {
    return parachute;
  }

  public void setParachute(Animation parachute) {
    this.parachute = parachute;
  }

  public ItemType getType() {
    return type;
  }

  public void setType(ItemType type) {
    this.type = type;
  }

  @Override
  public void render(ImageRenderer renderer, float parentAlpha) {
    if (hasParent()) {
      if (box != null) {
        RuntimeDrawer.drawWithOriginalSize(box.getKeyFrame(stateTime, true), this, renderer, parentAlpha);
      }
      if (parachute != null) {
        RuntimeDrawer.drawWithOriginalSize(parachute.getKeyFrame(stateTime, true), this, renderer, parentAlpha);
      }
    }
  }

  @Override
  public void update(float delta) {
    if (hasParent()) {
      super.update(delta);
      if (hasParent()) {
        stateTime += delta;
      }
    }
  }


  @Override
  protected void hurt(float hx, float hy) {
    ParticleManager particle = getRuntime().particleMgr;
    particle.show(EffectType.tx002, hx, hy);
  }

  @Override
  protected void died(float hx, float hy) {
    ParticleManager particle = getRuntime().particleMgr;
    particle.show(EffectType.tx004, hx, hy);
    // The random index runs from 0 to 2 inclusive, so only the first three ItemType values can
    // drop.
    getRuntime().itemMgr.addItem(ItemType.values()[MathUtils.random(0, 2)], hx, hy);
  }

  @Override
  public void rerun() {
    super.rerun();
    stateTime = 0;
  }

  public void taskStart(float delay) {
    rerun();
    setSize(93, 148);
    // The start point is jittered by up to 20 px in each axis around 850, 430.
    setPosition(850 + MathUtils.random(-20, 20), 430 + MathUtils.random(-20, 20));
    SequenceAction fly = action().sequence();
    boolean b = MathUtils.randomBoolean();
    // b picks which side comes first. The crate swings to 15 degrees one way over 0.75 s, then to
    // the other side, repeating every 1.5 s.
    fly.addAction(action().rotateTo(b ? 15 : -15, 0.75f, Interpolation.pow2));
    fly.addAction(action().rotateTo(!b ? 15 : -15, 0.75f, Interpolation.pow2));
    addAction(action().forever(fly));


    SequenceAction sequence = action().sequence();
    sequence.addAction(action().delay(delay));
    // After the delay the crate drifts 1000 px left and 100 px down over 8 s, then it is removed.
    sequence.addAction(action().moveBy(-1000, -100, 8));
    sequence.addAction(action().remove());

    addAction(sequence);
  }
}
