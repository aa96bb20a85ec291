/*
 * Bomber that crosses the screen left to right in equal legs. attackStart builds a movement
 * sequence and a parallel timer sequence with the same step lengths. On each timer step the shared
 * dropBomb runnable counts bombAmount down and drops a bomb while the count is positive. Drawing
 * uses the inherited body and blade animations.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.ParticleManager.EffectType;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

public class EnemyBomber extends EnemyBladeBasic {

  public EnemyBomber(RamboatContext runtime) {
    super(runtime);
  }
  
  protected void dropBomb() {
    float x = getX();
    float y = getY();
    BulletManager bulletMgr = getRuntime().bulletMgr;
    bulletMgr.newEnemyBomberBullet(x, y, (int)attack);
  }
  
  protected void loadBomb() {
  }
  
  @Override
  protected void hurt(float hx, float hy) {
    ParticleManager particle = getRuntime().particleMgr;
    particle.show(EffectType.tx004, hx, hy);
    playSound("data/sound/hurtPlane.mp3");
  }

  @Override
  protected void died(float hx, float hy) {
    float x = getX();
    float y = getY();
    RamboatContext runtime = getRuntime();
    ParticleManager particle = runtime.particleMgr;
    particle.show(EffectType.tx003, x, y);
    runtime.enemyMgr.bomberKill();
  }
  
  private int bombAmount = 0;
  
  private final Runnable dropBomb = new Runnable() {
    @Override
    public void run() {
      if (hasParent()) {
        // With 4 bombs there are 5 steps. Steps 1 to 4 drop a bomb as the count goes from 4 down
        // to 1. Step 5 finds 0 and only decrements to -1.
        if (bombAmount > 0) {
          dropBomb();
        }
        bombAmount--;
        if (bombAmount > 0) {
          loadBomb();
        }
      }
    }
  };

  @Override
  public float getCenterX() {
    // The centre is placed at 0.7 of the 249-wide sprite. At anchor 0.5 and scale 0.65 that is
    // about 32 px right of x.
    return getX() + 249 * (0.7f - getAnchorX()) * getScaleX();
  }

  public void attackStart() {
    rerun();
    bombAmount = 4;
    // At least one bomb is kept, so there are at least two legs.
    bombAmount = Math.max(1, bombAmount);
    setSize(249, 133);
    setPosition(-125, 410);
    int amount = bombAmount + 1;
    // Worked example: 4 bombs give 5 legs of 242 px and 1.6 s each. The bomber covers 1210 px,
    // from x -125 to 1085, in 8 s.
    float s = 1210f / amount;
    float t = 8f / amount;

    SequenceAction sequence1 = action().sequence();
    SequenceAction sequence2 = action().sequence();

    for (int i = 0; i < amount; i++) {
      sequence1.addAction(action().moveBy(s, 0, t));
      // Each delay equals one leg's duration, so each drop fires as a leg ends.
      sequence2.addAction(action().delay(t, action().run(dropBomb)));
    }
    sequence1.addAction(action().remove());
    addAction(sequence1);
    addAction(sequence2);
  }
}
