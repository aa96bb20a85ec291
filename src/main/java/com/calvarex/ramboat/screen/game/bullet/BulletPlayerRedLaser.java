/*
 * A straight player red laser: launchBullet keeps the current position, scales the caller's vector
 * in place by 1000 and moves it over 1 s (1000 units/s for a unit direction), then removes it.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;

//三相激光
public class BulletPlayerRedLaser extends Bullet {

	public BulletPlayerRedLaser(Screen screen) {
		super(screen);
	}

	public void launchBullet(Vector2 direction) {
		rerun();

		direction.scl(1000);
		setRotation(direction.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(direction.x, direction.y, 1f));
		action.addAction(action().remove());
		addAction(action);

		super.setLifeTime(3);
	}

}
