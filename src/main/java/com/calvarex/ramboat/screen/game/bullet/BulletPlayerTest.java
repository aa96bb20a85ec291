/*
 * A player bullet launched at height 90 from the boat's x position. In its first half second it
 * tilts from -90° to 0° and dips 40 units, while a pow2In ease carries it 1000 units over 4 s,
 * after which it is removed. It does not vanish in water. It leaves a tx006 puff roughly every
 * 0.08 s and removes itself once the enemy manager reports a submarine hit at its position.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;

public class BulletPlayerTest extends Bullet {

	public BulletPlayerTest(Screen screen) {
		super(screen);
	}

	public void launchBullet() {
		rerun();
		super.setVanishByWater(false);
		setRotation(-90);
		setScale(0.4f, 0.4f);
		setPosition(getRuntime().boat.getX(), 90);
		addAction(action().delay(0, action().rotateTo(0, 0.5f)));
		addAction(action().moveBy(0, -40, 0.5f));
		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(1000, 0, 4f, Interpolation.pow2In));
		action.addAction(action().remove());
		addAction(action);

		super.setLifeTime(5);
	}

	float delay;

	@Override
	public void update(float delta) {
		super.update(delta);

		if (hasParent()) {
			delay += delta;
			if (delay > 0.08f) {
				ParticleManager particle = getRuntime().particleMgr;
				particle.show(ParticleManager.EffectType.tx006, getX(), getY());
				delay=0;
			}
		}

	}

	@Override
	public void act2(float delta) {
		super.act2(delta);
		RamboatContext runtime = getRuntime();

		EnemyManager enemyMgr = runtime.enemyMgr;
		boolean attacked = enemyMgr.attackSubmarine(getX(), getY());
		if (attacked) {
			remove();
		}
	}
}
