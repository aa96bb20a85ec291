/*
 * Enemy helicopter round that moves in a straight line along the given vector and removes itself
 * after 1 s. It shows effect tx015 if it reaches the water.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletEnemyHelicopter extends Bullet {


	public BulletEnemyHelicopter(Screen screen) {
		super(screen);
	}

	public void launchBullet(Vector2 tmp) {
		rerun();
		setLifeTime(3f);
		// Scales the caller's vector in place; a unit vector gives 1000 units travelled in 1 s.
		tmp.scl(1000f);
		setRotation(tmp.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(tmp.x, tmp.y, 1f));
		action.addAction(action().remove());
		addAction(action);
	}

	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		ParticleManager particleSystem = runtime.particleMgr;
		particleSystem.show(ParticleManager.EffectType.tx015, getX(), 125f);
	}
}
