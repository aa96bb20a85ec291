/*
 * Base class for pooled scene enemies. Subclasses supply the hurt and died effects. hurtByPower
 * subtracts damage and then either calls hurt or, at zero or below, calls died and removes the
 * view. Removal passes a null parent to setParent, which hands the enemy back to its pool and
 * clears the link. rerun clears actions and zeroes health. reset does the same and also drops the
 * pool reference.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.Poolable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.ramboat.screen.game.RamboatContext;

public abstract class Enemy extends View implements Poolable {
  private Pool pool;

  protected float timeBetweenShoot = 5;
  protected float healthPoint = 100;
  protected float attack;
  protected int goldMax;
  protected int goldMin;

  protected final RamboatContext runtime;

  public Enemy(RamboatContext runtime) {
    super(runtime.getScreen());
    this.runtime = runtime;
    setAnchor(0.5f, 0.5f);
    setScale(0.65f, 0.65f);
  }

  public Pool getPool() {
    return pool;
  }

  @Override
  public void setPool(Pool pool) {
    this.pool = pool;
  }

  public RamboatContext getRuntime() {
    return runtime;
  }

  public float getHealthPoint() {
    return healthPoint;
  }

  public void setHealthPoint(float healthPoint) {
    this.healthPoint = healthPoint;
  }

  public float getAttack() {
    return attack;
  }

  public void setAttack(float attack) {
    this.attack = attack;
  }

  public float getTimeBetweenShoot() {
    return timeBetweenShoot;
  }

  public void setTimeBetweenShoot(float timeBetweenShoot) {
    this.timeBetweenShoot = timeBetweenShoot;
  }

  public int getGoldMax() {
    return goldMax;
  }

  public int getGoldMin() {
    return goldMin;
  }

  public void setGoldMax(int goldMax) {
    this.goldMax = goldMax;
  }

  public void setGoldMin(int goldMin) {
    this.goldMin = goldMin;
  }

  /**
   * The anchor is set to the middle, so the position is reported as the centre. Subclasses with
   * offset sprites or other anchors override this.
   */
  @Override
  public float getCenterX() {
    return getX();
  }

  @Override
  public float getCenterY() {
    return getY();
  }

  public float getHurtSize() {
    return 35;
  }

  @Override
  public void update(float delta) {
    // Actions run only while attached, so a removed enemy stays frozen until it is restarted.
    if (hasParent()) {
      super.update(delta);
    }
  }

  /**
   * Worked example: health 100 takes a hit of 40 and drops to 60, so hurt runs. A second hit of 60
   * leaves 0, so died runs and the enemy is removed. The hasParent guard stops hits on an already
   * removed enemy from counting.
   */
  public void hurtByPower(float hx, float hy, float power) {
    if (hasParent()) {
      healthPoint -= power;
      // rerun leaves health at 0, so a positive value must be set after it, or the first hit goes
      // straight to died.
      if (healthPoint > 0) {
        hurt(hx, hy);
      } else {
        died(hx, hy);
        // died runs while the enemy is still attached. remove then detaches it, and that reaches
        // setParent(null) and the pool.
        remove();
      }
    }
  }

  protected abstract void hurt(float hx, float hy);

  protected abstract void died(float hx, float hy);

  public void rerun() {
    clearActions();
    healthPoint = 0;
  }
  
  @Override
  public void reset() {
    rerun();
    this.pool = null;
  }

  @Override
  protected void setParent(ViewGroup newParent) {
    super.setParent(newParent);
    if (newParent == null) {
      if (pool != null) {
        // The pool link is cleared after freeing, so a later detach cannot free the same instance
        // a second time.
        pool.free(this);
        pool = null;
      }
    }
  }
}
