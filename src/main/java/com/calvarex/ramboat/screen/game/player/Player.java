/*
 * Drives a player figure that aims and fires at enemies on each update and draws one of four state
 * animations. update first runs the inner action view, then updateShoot finds a target, sets the
 * state and spawns bullets through the current shooter, or once per bomb request through the bomb
 * shooter. While aiming, the angle then swings back to zero and the state returns to idle. render
 * picks a frame by state, and for aiming and firing by the shoot angle, mirroring the sprite on
 * one half of the circle.
 */
package com.calvarex.ramboat.screen.game.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.FloatAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;
import com.calvarex.ramboat.screen.game.enemys.Enemy;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;

public abstract class Player extends View {
	private Animation<TextureRegion> idle, aiming, firing, dying;
	/**
	 * When set, the next update fires even without a shoot request and uses the bomb shooter for
	 * that one shot; it is cleared once the shot leaves.
	 */
	public boolean bomb;
	private boolean shoot;

	private PlayerShooter shooter;
	/**
	 * shooterDuration counts time since the last shot and is compared with the shooter's speed;
	 * stateTime drives the looping idle and dying frames.
	 */
	private float shooterDuration, shootAngle,stateTime;
	private PlayerState state = PlayerState.idle;

	/**
	 * distance serves as both the direction to the target and the unit vector handed to a shooter,
	 * which the shotgun shooter rotates in place.
	 */
	private final Vector2 distance = new Vector2();
	private final Vector2 direction = new Vector2();
	private Color output = new Color();
	/**
	 * Separate view that only runs the sweep started by atk; while it has actions, a further atk
	 * is ignored.
	 */
	View view = new View(getScreen());

	PlayerShooters.BulletHomingMissileBombShooter bombShooter;
	private final RamboatContext runtime;
	
	public Player(RamboatContext runtime) {
		super(runtime.getScreen());
		bombShooter = new PlayerShooters.BulletHomingMissileBombShooter(runtime);
		this.runtime = runtime;
		setTouchable(Touchable.none);
		setAnchor(0.5f, 0.5f);
	}

	public boolean isShoot() {
		return shoot;
	}

	public void setShoot(boolean shoot) {
		this.shoot = shoot;
		if (!shoot && state == PlayerState.firing) {
			this.setPlayerStatus(PlayerState.aiming);
		}
	}

	/**
	 * Sweeps the shoot angle from 0 to 180 with duration 2 while shooting, then stops shooting.
	 */
	public void atk(){
		if(!view.hasActions()){
			setShoot(true);
			view.addAction(action().sequence(action().floatTo(0, 180, new FloatAction.FloatAdapter() {
				@Override
				public void floatChanged(float value) {
					setShootAngle(value);
				}
			}, 2),action().run(new Runnable() {
				@Override
				public void run() {
					setShoot(false);
				}
			})));
		}
	}
	
	public Animation getIdle() {
		return idle;
	}

	public Animation getAiming() {
		return aiming;
	}

	public Animation getFiring() {
		return firing;
	}

	public Animation getDying() {
		return dying;
	}

	public void setIdle(Animation idle) {
		this.idle = idle;
	}

	public void setAiming(Animation aiming) {
		this.aiming = aiming;
	}

	public void setFiring(Animation firing) {
		this.firing = firing;
	}

	public void setDying(Animation dying) {
		this.dying = dying;
	}

	public PlayerShooter getShooter() {
		return shooter;
	}

	public void setShooter(PlayerShooter shooter) {
		this.shooter = shooter;
	}

	public float getShootAngle() {
		return shootAngle;
	}

	/**
	 * Folds any angle into -180..180: 270 becomes -90, -270 becomes 90, and 180 and -180 are kept
	 * as they are.
	 */
	public void setShootAngle(float shootAngle) {
		float temp = shootAngle % 360;
		if (temp > 180) {
			temp -= 360;
		} else if (temp < -180) {
			temp += 360;
		}

		this.shootAngle = temp;
	}

	public PlayerState getPlayerStatus() {
		return state;
	}

	public void setPlayerStatus(PlayerState playerStatus) {
		this.state = playerStatus;
	}


	@Override
	public void render(ImageRenderer renderer, float alpha) {
		// Copies the parent's color onto the player, using output as the scratch color.
		ViewGroup group=getParent();
		setColor(group.getColor(output));
		
		if (hasParent()) {
			switch (state) {
			case idle:
				this.drawIdle(renderer, alpha);
				break;
			case aiming:
				this.drawAiming(renderer, alpha);
				break;
			case firing:
				this.drawFiring(renderer, alpha);
				break;
			case dying:
				this.drawDying(renderer, alpha);
				break;
			}
		}
	}
	
	@Override
	public void update(float delta) {
		// The given delta is replaced by the context's normal_delta for all timing below.
		delta=runtime.normal_delta;
		super.update(delta);
		view.update(delta);
		// Runs after view.update, so an angle toward an enemy overrides the sweep angle within the
		// same frame.
		this.updateShoot(delta);
		this.stateTime += delta;
		// While aiming, the angle moves 3 degrees per update toward zero, e.g. 7, 4, 1, then
		// clamped to 0, at which point the state becomes idle.
		if (state == PlayerState.aiming) {
			if (shootAngle > 0) {
				shootAngle -= 3;
				if (shootAngle <= 0) {
					shootAngle = 0;
					this.setPlayerStatus(PlayerState.idle);
				}
			} else if (shootAngle < 0) {
				shootAngle += 3;
				if (shootAngle >= 0) {
					shootAngle = 0;
					this.setPlayerStatus(PlayerState.idle);
				}
			}
		}


	}

	private void updateShoot(float delta) {
		if (state == PlayerState.dying)
			return;
		this.shooterDuration += delta;
		if (shooter != null) {
			boolean autoshoot = shooter.autoShoot;
			if (this.getParent().hasActions())
				autoshoot = true;
			// The caller's shoot flag is saved so the bomb override lasts only for this update.
			boolean temp=shoot;
			if (bomb) {
				shoot = true;
			}
			if (shoot || autoshoot) {
				float px = this.getParent().getX();
				float py = this.getParent().getY();
				EnemyManager enemyMgr = runtime.enemyMgr;
				Enemy e = enemyMgr.popNearestEnemy(px, py);
				float angle ;
				if (e != null) {
					distance.set(e.getCenterX(), e.getCenterY());
					distance.sub(px, py);
					distance.nor();
					angle = distance.angle();
					this.setShootAngle(angle);
				}else {
					angle =shootAngle;
					// With no target and only auto fire, nothing is shot; a bomb would have forced
					// shoot true, so returning before the restore leaves shoot unchanged.
					if(!shoot){
						setPlayerStatus(PlayerState.aiming);
						return ;
					}
				}
				this.setPlayerStatus(PlayerState.firing);
				// A shot leaves only once more time than speed has passed; the bomb shot uses the
				// main shooter's speed as well.
				if (this.shooterDuration > shooter.speed) {
					// Muzzle point is 50 units from the parent along the angle, e.g. angle 90 adds
					// (0, 50).
					direction.set(50f, 0f);
					direction.rotate(angle);
					px += direction.x;
					py += direction.y;
					if (bomb) {
						bombShooter.shoot(px, py,
								distance.set(1, 0).rotate(angle));
						bomb = false;
					} else {
						shooter.shoot(px, py,
								distance.set(1, 0).rotate(angle));
					}
					shooterDuration = 0;
				}
			} else {
				setPlayerStatus(PlayerState.aiming);
			}
			shoot=temp;
		}

	
	}

	protected void drawIdle(Batch batch, float alpha) {
		if (idle != null) {
			TextureRegion region = idle.getKeyFrame(stateTime, true);
			RuntimeDrawer.drawWithOriginalSize(region, this, batch, alpha);
		}
	}

	protected void drawAiming(Batch batch, float alpha) {
		if (aiming != null) {
			TextureRegion[] regions = aiming.getKeyFrames();
			TextureRegion temp = getKeyFrameByAngle(regions);
			RuntimeDrawer.drawWithOriginalSize(temp, this, batch, alpha);
		}
	}

	protected void drawFiring(Batch batch, float alpha) {
		if (firing != null) {
			TextureRegion[] regions = firing.getKeyFrames();
			TextureRegion temp = getKeyFrameByAngle(regions);
			RuntimeDrawer.drawWithOriginalSize(temp, this, batch, alpha);
		}
	}

	protected void drawDying(Batch batch, float alpha) {
		if (dying != null) {
			TextureRegion region = dying.getKeyFrame(stateTime, true);
			RuntimeDrawer.drawWithOriginalSize(region, this, batch, alpha);
		}
	}

	/**
	 * Shifts the angle by 90 and wraps it to 0..360; values below 180 read frames unflipped from
	 * the end, others read them flipped from the start. With 8 frames, angle 45 gives 135 and
	 * index 2 unflipped, angle 180 gives 270 and index 4 flipped, and angle -90 gives 0 and index
	 * 8, which wraps to 0.
	 */
	private TextureRegion getKeyFrameByAngle(TextureRegion[] regions){
		float shootAngle = this.shootAngle;
		if (shootAngle < 0) {
			shootAngle += 360;
		}
		shootAngle += 90;
		shootAngle = shootAngle % 360;
		TextureRegion region = null;
		if (shootAngle < 180) {
			this.setFlipX(false);
			int index = (int) ((180 - shootAngle) / 180 * regions.length);
			region = regions[index % regions.length];
		} else {
			this.setFlipX(true);
			int index = (int) ((shootAngle - 180) / 180 * regions.length);
			region = regions[index % regions.length];
		}
		return region ;
	}

	/**
	 * power goes with each bullet, speed is the least time between shots, and autoShoot lets
	 * updateShoot fire without a request. The initializer runs before subclass constructors, so
	 * values set in them replace these defaults.
	 */
	public static abstract class PlayerShooter {
		public int power;
		public float speed;
		public boolean autoShoot;
		{
			power = 30;
			speed = 0.05f;
			autoShoot = false;
		}

		public abstract void shoot(float x, float y, Vector2 direction);
	}

	public static enum PlayerState {
		idle, aiming, firing, dying
	}

}
