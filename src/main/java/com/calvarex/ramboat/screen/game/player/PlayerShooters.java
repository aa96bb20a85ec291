/*
 * Concrete shooters that a player calls once its fire delay has passed. Each one sets its own
 * power and delay in its constructor, then on shoot asks the bullet manager for its bullet kind at
 * the muzzle point and plays its sound. Delays run from 0.1 for the machine gun to 0.3 for plasma,
 * laser and shotgun.
 */
package com.calvarex.ramboat.screen.game.player;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

public class PlayerShooters {
	
	/**
	 * Keeps the context's bullet manager and the context itself for spawning bullets and playing
	 * sounds.
	 */
	public static abstract class BulletShooter extends Player.PlayerShooter {
		final BulletManager bulletMgr;
		final RamboatContext context;

		public BulletShooter(RamboatContext runtime) {
			bulletMgr = runtime.bulletMgr;
			this.context = runtime;
		}
	}
	
	public static class BulletHomingMissileBombShooter extends BulletShooter {
		public BulletHomingMissileBombShooter(RamboatContext runtime) {
			super(runtime);
			// autoShoot is true here, but Player calls this shooter only through its bomb flag.
			autoShoot = true;
			power = 50;
			speed = 0.2f;
		}

		@Override
		public void shoot(float x, float y, Vector2 direction) {
			bulletMgr.newPlayerHomingMissileBombBullet(x, y, direction,
					power);
			context.playSound("data/sound/launch.mp3");
		}
	}

	public static class BulletFrameShooter extends BulletShooter {

		public BulletFrameShooter(RamboatContext runtime) {
			super(runtime);
			power = 30;
			speed = 0.25f;
		}

		@Override
		public void shoot(float x, float y, Vector2 direction) {
			bulletMgr.newPlayerFrameBullet(x, y, direction, power);
			context.playSound("data/sound/fire.mp3");
		}
	};
	
	public static class BulletPlasmaShooter extends BulletShooter {

		public BulletPlasmaShooter(RamboatContext context) {
			super(context);
			power = 40;
			speed = 0.3f;
		}

		@Override
		public void shoot(float x, float y, Vector2 direction) {
			bulletMgr.newPlayerPlasmaBullet(x, y, direction, power);
			context.playSound("data/sound/bulletPlasma.mp3");
		}
	};
	
	public static class BulletLaserShooter extends BulletShooter {

		public BulletLaserShooter(RamboatContext context) {
			super(context);
			power = 45;
			speed = 0.3f;
		}

		@Override
		public void shoot(float x, float y, Vector2 direction) {
			bulletMgr.newPlayerLaserBullet(x, y, direction, power);
			context.playSound("data/sound/bulletLaser.mp3");
		}
	};
	
	public static class BulletMachineShooter extends BulletShooter {

		public BulletMachineShooter(RamboatContext context) {
			super(context);
			power = 10;
			speed = 0.1f;
		}

		@Override
		public void shoot(float x, float y, Vector2 direction) {
			bulletMgr.newPlayerMachineBullet(x, y, direction, power);
			context.playSound("data/sound/bulletMachine.mp3");
		}
	};
	
	public static class BulletShotgunShooter extends BulletShooter {

		public BulletShotgunShooter(RamboatContext context) {
			super(context);
			power = 25;
			speed = 0.3f;
		}

		/**
		 * Fires three bullets: straight, then 15 degrees one way, then 15 degrees the other way,
		 * since the second rotation of -30 starts from the +15 direction. It rotates the passed
		 * vector in place, so the caller's vector ends 15 degrees off its start.
		 */
		@Override
		public void shoot(float x, float y, Vector2 direction) {
			
			bulletMgr.newPlayerShotgunBullet(x, y, direction, power);
			direction.rotate(15f).nor();
			bulletMgr.newPlayerShotgunBullet(x, y, direction, power);
			direction.rotate(-30f).nor();
			bulletMgr.newPlayerShotgunBullet(x, y, direction, power);
			context.playSound("data/sound/bulletShotgun.mp3");
		}
		
	};

}
