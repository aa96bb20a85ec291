/*
 * Helicopter that flies in, aims at the player's boat while showing a warning cone, sprays bullets
 * along its tilt, repeats this once and then flies off to the left. attackStart queues one
 * sequence: the entry move, then twice over a reset runnable, a 1.5 s sight phase, a pause, a 1.5
 * s shoot phase and a pause, and finally leave. sight steers through two helper views whose tweens
 * target this helicopter: regulatorD sets rotation and regulatorP sets horizontal position.
 * direction is scratch space shared by aiming and bullet creation.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.game.scene2d.actions.TemporalAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.ParticleManager.EffectType;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

public class EnemyHelicopter extends EnemyBladeBasic {
  /**
   * Reused scratch vector. It is overwritten both when aiming and when creating each bullet.
   */
  private final Vector2 direction = new Vector2();
  /**
   * Helper views that only own the tweening actions; this helicopter is passed as the target, and
   * each sight tick clears them before queueing new tweens, so a tween runs no longer than a frame
   * while the helicopter aims.
   */
  private final View regulatorD = new View(getScreen());
  private final View regulatorP = new View(getScreen());
  /**
   * Texture for the warning cone, flipped horizontally once at construction.
   */
  private final TextureRegion radialRegion;
  
  private boolean showWarning;
  
  private final TemporalAction sight = new TemporalAction() {
    @Override
    protected void schedule(float percent) {
      if (hasParent()) {
        showWarning = true;
        regulatorD.clearActions();
        regulatorP.clearActions();
        EnemyHelicopter self = EnemyHelicopter.this;
        Boat vessel = EnemyHelicopter.this.getRuntime().boat;
        direction.set(getCenterX(), getCenterY());
        direction.sub(vessel.getX(), vessel.getY());
        // direction points from the boat to the helicopter's centre. 30 is subtracted because
        // render and shoot add 30 back to the rotation. Worked example: a centre 200 px right of
        // and 200 px above the boat gives 45 degrees, so the rotation is 15. The result is capped
        // at 25.
        float rotation = direction.angle() - 30;
        rotation = Math.min(rotation, 25);
        regulatorD.addAction(action().rotateTo(rotation, 0.3f, self));
        // 根据与船的水平距离调整位置
        float hx = getX();
        float vx = vessel.getX();
        // lm is the rightmost x the helicopter may step to, and it shrinks with scale. At scale
        // 0.65 it is 800 - 78 = 722.
        float lm = 800 - getScaleX() * 120;
        // The horizontal gap to the boat is kept between 200 and 500 px. Too far means a 20 px
        // step left. Too close means a 20 px step right, unless the helicopter is already at lm.
        if (hx - vx > 500) {
          regulatorP.addAction(action().moveBy(-20, 0, 0.15f, self));
        }else if (hx - vx < 200 && getX() < lm ) {
          regulatorP.addAction(action().moveBy(20, 0, 0.15f, self));
        }
      }
    }
  };
  
  /**
   * The shoot phase does no tweening of its own. It fires bullets from update while the temporal
   * action counts down its duration.
   */
  private final TemporalAction shoot = new TemporalAction() {
    private float interval = 0;
    private final Vector2 origin = new Vector2();
    
    @Override
    protected void begin() {
      // Pending aim tweens are dropped, so the helicopter holds still and keeps its tilt while
      // firing.
      regulatorD.clearActions();
      regulatorP.clearActions();
    };

    @Override
    protected void schedule(float percent) {
    }
    
    @Override
    public boolean update(float delta) {
      // A detached helicopter completes this action at once.
      if (!hasParent()) {
        return true;
      }
      boolean complete = super.update(delta);
      interval += delta;
      // At most one bullet fires per frame. The leftover time is discarded when interval resets to
      // 0.
      if (interval > 0.05f) {
        interval = 0;
        // The muzzle offset (-60, -40) is scaled, rotated by the aim angle and added to the
        // position. This is the same point the warning cone is pivoted on in render.
        origin.set(-60 * getScaleX(), -40 * getScaleY());
        origin.rotate(getRotation() + 30);
        origin.x += getX();
        origin.y += getY();
        shootBomb(origin.x, origin.y, getRotation() + 30);
      }
      return complete;
    }
  };
  
  private final Runnable reset = new Runnable() {
    @Override
    public void run() {
      // Both temporal actions are reused in the sequence, so they are restarted before each pass
      // to run their full duration again.
      sight.restart();
      shoot.restart();
    }
  };
  
  private final Runnable leave = new Runnable() {
    @Override
    public void run() {
      if (hasParent()) {
        EnemyHelicopter self = EnemyHelicopter.this;
        showWarning = false;
        regulatorD.clearActions();
        regulatorP.clearActions();
        SequenceAction sequence = action().sequence();
        // The helicopter flies left to x -100 at an average of 500 px per second, after levelling
        // out at 100 degrees per second. Worked example: from x 600 it moves 700 px in 1.4 s.
        float x = getX() + 100;
        float t = x / 500;
        float r = getRotation();
        sequence.addAction(action().rotateTo(0, Math.abs(r) / 100, self));
        sequence.addAction(action().moveBy(-x, 0, t, Interpolation.pow3In, self));
        sequence.addAction(action().remove());
        addAction(sequence);
      }
    }
  };

  public EnemyHelicopter(RamboatContext runtime) {
    super(runtime);
    radialRegion = new TextureRegion(getGame().getTexture("data/image/radial.png"));
    radialRegion.flip(true, false);
  }

  @Override
  public void render(ImageRenderer renderer, float parentAlpha) {
    if (hasParent()) {
      super.render(renderer, parentAlpha);
      if (showWarning) {
        float rotation = getRotation() + 30;
        // The cone length is the height above y 140 divided by the sine of the tilt, so the cone
        // reaches that line along the aim. It is then lengthened by 20%, and its width is 30% of
        // the length. Worked example: y 410 and a tilt of 45 degrees give 270 / 0.707, about 382,
        // then about 458 long and 137 wide.
        float sizeX = getY() - 140;
        sizeX /= MathUtils.sinDeg(rotation);
        sizeX *= 1.2f;
        float sizeY = sizeX * 0.3f;
        // The pivot lies 60 * scale past the cone's right end and 40 * scale above its middle. x
        // and y place that pivot on the helicopter's position, so rotating about it lines the cone
        // up with the muzzle offset used in shoot.
        float originX = sizeX + 60 * getScaleX();
        float originY = sizeY / 2 + 40 * getScaleY();
        float x = getX() - originX;
        float y = getY() - originY;
        renderer.setColor(1, 1, 1, 0.4f);
        renderer.draw(radialRegion, x, y, originX, originY, sizeX, sizeY, 1, 1, rotation);
      }
    }
  }

  /**
   * Runs the regulator tweens queued during this frame's actions, so each sight tick's rotateTo
   * and moveBy turn and move the helicopter.
   */
  @Override
  public void update(float delta) {
    if (hasParent()) {
      super.update(delta);
      if (hasParent()) {
        regulatorD.update(delta);
        regulatorP.update(delta);
      }
    }
  }

  @Override
  public float getCenterX() {
    // The centre is placed at 0.55 of the 190-wide sprite, scaled from the anchor.
    return getX() + 190 * (0.55f - getAnchorX()) * getScaleX();
  }

  protected void shootBomb(float x, float y, float rotation) {
    // Each bullet gets up to 3 degrees of random spread. Rotating (0, 1) by the tilt plus 90 gives
    // a leftward heading turned by the tilt. At a tilt of 30 it points down and to the left.
    float offset = MathUtils.random(-3f, 3f);
    direction.set(0, 1).rotate(rotation + 90 + offset);
    BulletManager bulletMgr = getRuntime().bulletMgr;
    bulletMgr.newEnemyHelicopterBullet(x, y, direction, (int) attack);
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
    runtime.enemyMgr.helicopterKill();
  }

  @Override
  public void rerun() {
    super.rerun();
    // Clears the warning cone and any pending aim tweens along with the base state.
    showWarning = false;
    regulatorD.clearActions();
    regulatorP.clearActions();
  }

  public void attackStart() {
    rerun();
    // A pooled instance may still carry its last tilt, so rotation is set back to level.
    setRotation(0);
    setSize(190, 145);
    setPosition(900, 410);
    sight.setDuration(1.5f);
    shoot.setDuration(1.5f);
    SequenceAction sequence = action().sequence();
    // The helicopter enters 300 px to x 600 over 1 s, easing out, before the first aim begins.
    sequence.addAction(action().moveBy(-300, 0, 1, Interpolation.pow3Out));
    sequence.addAction(action().run(reset));
    sequence.addAction(sight);
    sequence.addAction(action().delay(1));
    sequence.addAction(shoot);
    sequence.addAction(action().delay(0.5f));
    sequence.addAction(action().run(reset));
    sequence.addAction(sight);
    sequence.addAction(action().delay(1));
    sequence.addAction(shoot);
    sequence.addAction(action().delay(0.5f));
    sequence.addAction(action().run(leave));
    addAction(sequence);
  }
}
