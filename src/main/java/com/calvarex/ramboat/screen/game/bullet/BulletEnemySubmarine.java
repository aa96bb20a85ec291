/*
 * Submarine missile that rises 2000 units over 2.5 s with pow2In easing. It shows effect tx016 at
 * y 125 once, when it first passes y 130.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletEnemySubmarine extends Bullet {
	private boolean launch;

	public BulletEnemySubmarine(Screen screen) {
		super(screen);
	}

	@Override
	public void act2(float delta) {
		if (!hasParent()) {
			return;
		}
		if (launch) {
			return;
		}
		if (getY() > 130f) {
			launch = true;
			if (hasParent()) {
				RamboatContext runtime = getRuntime();
				ParticleManager particleSystem = runtime.particleMgr;
				particleSystem.show(ParticleManager.EffectType.tx016, getX(), 125f);
			}
		}
	}

	@Override
	public void rerun() {
		super.rerun();
		launch = false;
	}


	public void launchBullet() {
		rerun();
		// Turned off so act1 does not remove the missile while its y is still at or below 120.
		setVanishByWater(false);
		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(0, 2000f, 2.5f, Interpolation.pow2In));
		addAction(action);
		setLifeTime(3);
	}
}
