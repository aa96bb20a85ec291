/*
 * A player missile that steers toward the nearest living enemy each update instead of following a
 * fixed action path. update picks a new target when the current one is missing, has no health left
 * or is detached. It then turns its own direction vector toward that target, moves at 600 units
 * per second, and removes itself once it leaves the play bounds. rerun drops the target, so a
 * reused missile starts searching afresh.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.enemys.Enemy;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;

//追踪导弹
public class BulletPlayerHomingMissile extends Bullet {

	private Enemy enemy;
	private final Vector2 direction = new Vector2();
	private final Vector2 correction = new Vector2();

	public BulletPlayerHomingMissile(Screen screen) {
		super(screen);
	}

	public void launchBullet(float x, float y, Vector2 direction) {
		rerun();
		setScale(1, 1);
		this.direction.set(direction);
		setRotation(direction.angle());
		setPosition(x, y);
	}

	@Override
	public void update(float delta) {
		if (hasParent()) {
			super.update(delta);
			if (hasParent()) {

				if (enemy == null || enemy.getHealthPoint() <= 0
						|| !enemy.hasParent()) {
					EnemyManager enemyMgr = getRuntime().enemyMgr;
					enemy = enemyMgr.popNearestEnemy(getX(), getY());
				}

				Vector2 correction = this.correction;
				if (enemy != null) {
					correction.set(enemy.getCenterX(), enemy.getCenterY());
					correction.sub(getX(), getY());
					float cor = correction.angle();
					float deg = direction.angle();
					// The turn is a fixed 2° per update, not scaled by delta: a heading of 10°
					// with the target at 40° becomes 12°.
					direction.rotate(cor - deg > 0 ? 2 : -2);
					direction.nor();
				}

				setRotation(direction.angle());
				moveBy(direction.x * 600 * delta, direction.y * 600 * delta);
				float x = getX();
				float y = getY();
				if (x > 850 || x < -50 || y > 520) {
					remove();
				}
			}
		}
	}

	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		runtime.particleMgr.show(ParticleManager.EffectType.tx014, getX(), 125);
	}

	@Override
	public void rerun() {
		super.rerun();
		enemy = null;
	}
}
