/*
 * Builds and runs pooled hit-test actions for bullets. Each factory takes an action from the
 * runtime's object pool and fills in the runtime, the target bullet and the power.
 * AttackAction.update calls attack on every second update; when attack reports a hit, it removes
 * the bullet and returns true. AttackEnemy damages an enemy at the bullet's position, AttackPlasma
 * also fires a chained plasma bullet at the nearest other enemy, and AttackPlayer tests a 25-unit
 * radius around the boat.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.enemys.Enemy;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;

public class BulletScript {

	/**
	 * Setting once to true means the bullet is removed on its first hit.
	 */
	public static AttackEnemy attackEnemy(RamboatContext runtime,
			Bullet target, int power) {
		AttackEnemy action = runtime.obtainObject(AttackEnemy.class);

		action.setRuntime(runtime);
		action.setTarget(target);
		action.setPower(power);
		action.setBomb(false);
		action.setOnce(true);

		return action;
	}

	public static AttackEnemy attackEnemy(RamboatContext runtime,
			Bullet target, int power, boolean once) {
		AttackEnemy action = runtime.obtainObject(AttackEnemy.class);

		action.setRuntime(runtime);
		action.setTarget(target);
		action.setPower(power);
		action.setBomb(false);
		action.setOnce(once);

		return action;
	}

	/**
	 * Every factory sets bomb and once explicitly, so values from a previous pooled use never
	 * carry over.
	 */
	public static AttackEnemy attackEnemy(RamboatContext runtime,
			Bullet target, int power, boolean bomb, boolean once) {
		AttackEnemy action = runtime.obtainObject(AttackEnemy.class);

		action.setRuntime(runtime);
		action.setTarget(target);
		action.setPower(power);
		action.setBomb(bomb);
		action.setOnce(once);

		return action;
	}

	public static AttackPlayer attackPlayer(RamboatContext runtime,
			Bullet target, int power) {
		AttackPlayer action = runtime.obtainObject(AttackPlayer.class);
		action.setPower(power);
		action.setRuntime(runtime);
		action.setTarget(target);
		return action;

	}

	public static AttackPlasma attackPlasma(RamboatContext runtime,
			Bullet target, int power) {
		AttackPlasma action = runtime.obtainObject(AttackPlasma.class);
		action.setRuntime(runtime);
		action.setTarget(target);
		action.setPower(power);
		return action;
	}

	public abstract static class AttackAction extends Action {

		private RamboatContext runtime;
		protected int power;

		/**
		 * Starts at random, so actions created together split their work across frames; with true,
		 * the first update only flips the flag and the second one runs attack.
		 */
		private boolean switching = MathUtils.randomBoolean();

		/** 表示是不是计算. 如果每个action都计算,造成每帧的计算渐高 */
		@Override
		public boolean update(float delta) {
			if (switching) {
				switching =false;
			} else {
				switching = true;
				// With no target or runtime there is nothing to test, so the action returns true
				// at once.
				if (target == null || runtime == null) {
					return true;
				}
				if(attack((Bullet) target)){
					target.remove();
					target=null;
					return true;
				}
			}
			return false;
		}

		/**
		 * @return 是否攻击击中.击中时子弹会被删除.
		 */
		public abstract boolean attack (Bullet target);

		public RamboatContext getRuntime() {
			return runtime;
		}

		public void setRuntime(RamboatContext runtime) {
			this.runtime = runtime;
		}

		public void setPower(int power) {
			this.power = power;
		}

		@Override
		public void reset() {
			runtime = null;
			// Re-randomized so that a pooled action does not always start on the same phase.
			switching = MathUtils.randomBoolean();
			super.reset();
		}
	}

	public static class AttackEnemy extends AttackAction {

		/**
		 * Holds the enemy damaged last, so a bullet with once set to false does not hurt the same
		 * enemy on consecutive tests while it overlaps it; restart clears it.
		 */
		private Enemy lastEnemy;
		private boolean bomb;
		private boolean once;

		public AttackEnemy() {
			once = true;
			bomb = false;
		}

		@Override
		public boolean attack(Bullet target) {
			EnemyManager enemyMgr = getRuntime().enemyMgr;
			float x = target.getX();
			float y = target.getY();
			Enemy enemy = enemyMgr.attackEnemy(x, y);

			if (enemy != null && enemy != lastEnemy) {
				enemy.hurtByPower(x, y, power);

				lastEnemy = enemy;

				// show() is called only when bomb is set, and tx004 plays only when show() returns
				// false.
				if (bomb && !target.show()) {
					ParticleManager particle = getRuntime().particleMgr;
					particle.show(ParticleManager.EffectType.tx004, x, y);
				}
				if (once) {
					return true;
				}
			}
			return false;
		}

		public void setBomb(boolean bomb) {
			this.bomb = bomb;
		}

		public void setOnce(boolean once) {
			this.once = once;
		}

		@Override
		public void restart() {
			super.restart();
			lastEnemy = null;
		}
	}

	/**
	 * 用于等离子枪
	 */
	public static class AttackPlasma extends AttackAction {
		/**
		 * A shared scratch vector that holds the chain direction; it is normalized before being
		 * passed on.
		 */
		private static Vector2 vector2 = new Vector2();

		/**
		 * 子弹攻击敌人
		 * @return 子弹是否击中敌人
		 */
		@Override
		public boolean attack(Bullet target) {
			boolean attackOver = true;
			EnemyManager enemyMgr = getRuntime().enemyMgr;
			float x = target.getX();
			float y = target.getY();
			Enemy enemy = enemyMgr.attackEnemy(x, y);
			if (enemy != null) {
				enemy.hurtByPower(x, y, power);

				BulletManager bulletMgr = getRuntime().bulletMgr;

				//发射连环子弹
				Enemy enemy2 = enemyMgr.popNearestEnemy(x, y);
				// No chain bullet is fired when there is no nearest enemy or when it is the enemy
				// just hit.
				if (enemy2 != null && enemy != enemy2) {
					vector2.set(enemy2.getCenterX(), enemy2.getCenterY());
					vector2.sub(x, y);
					vector2.nor();
					bulletMgr.newPlayerPlasmaBullet(
							x, y, vector2, 20);
				}
			}else{
				// No enemy at the bullet's position means no hit, so the bullet keeps flying.
				attackOver = false;
			}
			return attackOver;
		}

	}

	/** 子弹攻击玩家 */
	public static class AttackPlayer extends AttackAction {
		
		@Override
		public boolean attack(Bullet target) {
			boolean hit = true;
			Boat boat = getRuntime().boat;
			float bx = boat.getX();
			float by = boat.getY();
			//距离25,攻击范围
			float x = target.getX();
			float y = target.getY();
			// Comparing squared distances avoids a square root: a bullet 20 right of and 10 above
			// the boat gives 400+100=500 < 625 and hits, while 20 and 20 gives 800 and misses.
			if(Vector2.dst2(bx, by, x, y)<25*25){
				if (target instanceof BulletEnemyPawn) {//卒导弹
					getRuntime().onPlayerHurt(0,power);
				}else{
					getRuntime().onPlayerHurt(1,power);
				}
			}
			else {
				hit = false;
			}
			return hit;
		}
	}

}
