/*
 * Group that holds the bullets it spawns. The constructor builds one looping animation per bullet
 * kind from a single atlas. Each factory method takes a pooled instance of the requested class,
 * attaches it, positions and launches it. For most kinds it also sets the animation and adds a
 * BulletScript action aimed at the player or at enemies. Children advance by the context's
 * normal_delta, and player factories that return the bullet let the caller adjust it after launch.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletManager extends ViewGroup {
	private final RamboatContext runtime;
	//bullet animation
	private Animation bulletEnemyBoatAnimation;
	private Animation bulletEnemySubmarineAnimation;
	private Animation bulletEnemyHelicopterAnimation;
	private Animation bulletEnemyBomberAnimation;
	private Animation bulletEnemyPawnAnimation;

	private Animation bulletPlayerCannonAnimation;
	private Animation bulletPlayerClusterAnimation;
	private Animation bulletPlayerHomingMissileAnimation;
	private Animation bulletPlayerLaserAnimation;
	private Animation bulletPlayerMachineAnimation;
	private Animation bulletPlayerPlasmaAnimation;
	private Animation bulletPlayerRedLaserAnimation;
	private Animation bulletPlayerRocketAnimation;
	private Animation bulletPlayerShotgunAnimation;
	private Animation bulletPlayerTest;
	private Animation bulletPlayerHomingMissileBombAnimation;

	public BulletManager(RamboatContext runtime) {
		super(runtime.getScreen());
		setTouchable(Touchable.none);
		this.runtime = runtime;
		// All animations come from this one atlas; each name below selects the regions with that
		// name.
		TextureAtlas bullet = getGame().getTextureAtlas("data/image/bullet.cfg");

		bulletEnemyBoatAnimation = animation(bullet, "enemyBoatBullet");
		bulletEnemySubmarineAnimation = animation(bullet, "enemySubmarineBullet");
		bulletEnemyHelicopterAnimation = animation(bullet, "enemyHelicopterBullet");
		bulletEnemyBomberAnimation = animation(bullet, "enemyBomberBullet");
		bulletEnemyPawnAnimation = animation(bullet, "enemyPawnBullet");

		bulletPlayerCannonAnimation = animation(bullet, "playerCannonBullet");
		bulletPlayerClusterAnimation = animation(bullet, "playerClusterBullet");
		bulletPlayerHomingMissileAnimation = animation(bullet, "playerHomingMissileBullet");
		bulletPlayerLaserAnimation = animation(bullet, "playerLaserBullet");
		bulletPlayerMachineAnimation = animation(bullet, "playerMachineBullet");
		bulletPlayerPlasmaAnimation = animation(bullet, "playerPlasmaBullet");
		bulletPlayerRedLaserAnimation = animation(bullet, "playerRedLaserBullet");
		bulletPlayerRocketAnimation = animation(bullet, "playerRocketBullet");
		bulletPlayerShotgunAnimation = animation(bullet, "playerShotgunBullet");
		bulletPlayerTest = animation(bullet, "playerTest");
		bulletPlayerHomingMissileBombAnimation = animation(bullet, "rocketBullet");
	}

	private Animation animation(TextureAtlas bullet, String name) {
		// Every region with this name becomes one frame, shown for 0.1 s each; Bullet.render loops
		// it by stateTime.
		Array<TextureAtlas.AtlasRegion> regions = bullet.findRegions(name);
		return new Animation(0.1f, regions);
	}

	private <T extends Bullet> T bullet(Class<T> type) {
		// The runtime must be set before launch. reset nulls it, and the launch methods of
		// BulletEnemyBoat and BulletEnemyPawn read runtime.particleMgr.
		T bullet = obtainObject(type);
		bullet.setRuntime(runtime);
		return bullet;
	}

	public void newEnemyBoatBullet(float x, float y, int power) {
		BulletEnemyBoat bullet = bullet(BulletEnemyBoat.class);
		// Attached before launch, since Bullet.update does nothing for a bullet without a parent.
		addView(bullet);
		bullet.setAnimation(bulletEnemyBoatAnimation);
		// Position is set before launchBullet, which reads getX and getY to aim at the boat and
		// place the trail.
		bullet.setPosition(x, y);
		bullet.launchBullet();
		// Added after launchBullet because launch calls rerun, whose clearActions would drop any
		// action added earlier.
		bullet.addAction(BulletScript.attackPlayer(runtime, bullet, power));
		// Each enemy factory plays its own launch sound after setup; none of the player factories
		// play a sound.
		playSound("data/sound/boatAttack.mp3");
	}

	public void newEnemySubmarineBullet(float x, float y, int power) {
		BulletEnemySubmarine bullet = bullet(BulletEnemySubmarine.class);
		addView(bullet);
		bullet.setAnimation(bulletEnemySubmarineAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet();
		bullet.addAction(BulletScript.attackPlayer(runtime, bullet, power));
		playSound("data/sound/launch.mp3");
	}

	/**
	 * launchBullet scales tmp by 1000 in place, so the caller's vector comes back changed.
	 */
	public void newEnemyHelicopterBullet(float x, float y, Vector2 tmp, int power) {
		BulletEnemyHelicopter bullet = bullet(BulletEnemyHelicopter.class);
		addView(bullet);
		bullet.setAnimation(bulletEnemyHelicopterAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackPlayer(runtime, bullet, power));
		playSound("data/sound/bulletMachine.mp3");
	}

	public void newEnemyBomberBullet(float x, float y, int power) {
		BulletEnemyBomber bullet = bullet(BulletEnemyBomber.class);
		addView(bullet);
		bullet.setAnimation(bulletEnemyBomberAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet();
		bullet.addAction(BulletScript.attackPlayer(runtime, bullet, power));
		playSound("data/sound/bomberAttack.mp3");
	}

	public void newEnemyPawnBullet(float x, float y, Vector2 tmp, int power) {
		BulletEnemyPawn bullet = bullet(BulletEnemyPawn.class);
		addView(bullet);
		bullet.setAnimation(bulletEnemyPawnAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackPlayer(runtime, bullet, power));
		playSound("data/sound/pawnAttack.mp3");
	}


	public BulletPlayerFrame newPlayerFrameBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerFrame bullet = bullet(BulletPlayerFrame.class);
		addView(bullet);
		// This kind gets no animation here and takes its start point through launchBullet rather
		// than setPosition.
		bullet.launchBullet(x, y, tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power, false));
		return bullet;
	}

	/**
	 * Takes x and y through launchBullet, which stores the start point that its update computes
	 * every position from.
	 */
	public BulletPlayerCannon newPlayerCannonBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerCannon bullet = bullet(BulletPlayerCannon.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerCannonAnimation);
		bullet.launchBullet(x, y, tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power));
		return bullet;
	}

	public void newPlayerLaserBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerLaser bullet = bullet(BulletPlayerLaser.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerLaserAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power, false));
	}

	public void newPlayerMachineBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerMachine bullet = bullet(BulletPlayerMachine.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerMachineAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power));
	}

	public void newPlayerPlasmaBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerPlasma bullet = bullet(BulletPlayerPlasma.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerPlasmaAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackPlasma(runtime, bullet, power));
	}


	public void newPlayerShotgunBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerShotgun bullet = bullet(BulletPlayerShotgun.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerShotgunAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power));
	}


	public void newPlayerHomingMissileBombBullet(float x, float y, Vector2 tmp, int power) {
		BulletPlayerHomingMissileBomb bullet = bullet(BulletPlayerHomingMissileBomb.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerHomingMissileBombAnimation);
		bullet.setPosition(x, y);
		bullet.launchBullet(tmp);
		bullet.addAction(BulletScript.attackEnemy(runtime, bullet, power, true, true));
	}

	public void newPlayerTest() {
		BulletPlayerTest bullet = bullet(BulletPlayerTest.class);
		addView(bullet);
		bullet.setAnimation(bulletPlayerTest);
		// Only attaches, animates and launches: no position, script or sound is set.
		bullet.launchBullet();
	}

	@Override
	public void update(float delta) {
		// Children receive runtime.normal_delta instead of the delta passed in.
		super.update(runtime.normal_delta);
	}

}
