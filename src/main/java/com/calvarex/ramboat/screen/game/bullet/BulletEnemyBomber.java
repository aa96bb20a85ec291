/*
 * Enemy bomber bomb that turns from 0 to -90 degrees in 0.5 s while accelerating 700 units down
 * over 2 s, then removes itself. Reaching y 120 first triggers act1's water removal and effect
 * tx014 at y 125.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletEnemyBomber extends Bullet {

	public BulletEnemyBomber(Screen screen) {
		super(screen);
	}


	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		ParticleManager particleSystem = runtime.particleMgr;
		particleSystem.show(ParticleManager.EffectType.tx014, getX(), 125f);
	}


	public void launchBullet() {
		rerun();
		setRotation(0);
		addAction(action().rotateTo(-90f, 0.5f));

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(0, -700, 2f, Interpolation.pow2In));
		action.addAction(action().remove());
		addAction(action);

		// Backup limit; the 2 s drop normally ends first.
		setLifeTime(5f);
	}
}
