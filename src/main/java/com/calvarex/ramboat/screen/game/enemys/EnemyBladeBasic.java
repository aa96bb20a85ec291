/*
 * Enemy drawn as up to two looping animations: a body with a blade layered over it. Both are keyed
 * to one shared clock, which advances only while attached and is zeroed by rerun. reset drops both
 * animations.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

public abstract class EnemyBladeBasic extends Enemy {

  private Animation<TextureRegion> body;
  private Animation<TextureRegion> blade;
  private float stateTime;

  public EnemyBladeBasic(RamboatContext runtime) {
    super(runtime);
  }

  public Animation getBody() {
    return body;
  }

  public Animation getBlade() {
    return blade;
  }

  public void setBody(Animation body) {
    this.body = body;
  }

  public void setBlade(Animation blade) {
    this.blade = blade;
  }

  /**
   * body与blade可不填充，为空时不绘制
   */
  @Override
  public void render(ImageRenderer renderer, float parentAlpha) {
    if (hasParent()) {
      // The tint is set once from the view's colour and parent alpha, and it applies to both
      // layers.
      renderer.setPackedColor(computePackedColor(parentAlpha));
      if (body != null) {
        RuntimeDrawer.drawWithOriginalSize(body.getKeyFrame(stateTime, true), this, renderer, parentAlpha);
      }
      // The blade is drawn after the body so that it overlays it.
      if (blade != null) {
        RuntimeDrawer.drawWithOriginalSize(blade.getKeyFrame(stateTime, true), this, renderer, parentAlpha);
      }
    }
  }

  @Override
  public void update(float delta) {
    if (hasParent()) {
      super.update(delta);
      // super.update runs actions, and one of them may remove this enemy, so the clock stops once
      // it is detached.
      if (hasParent()) {
        stateTime += delta;
      }
    }
  }

  @Override
  public void rerun() {
    super.rerun();
    stateTime = 0;
  }

  @Override
  public void reset() {
    super.reset();
    body = null;
    blade = null;
  }

}
