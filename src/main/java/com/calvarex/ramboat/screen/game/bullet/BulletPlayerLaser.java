/*
 * A straight player laser: launchBullet keeps the current position, scales the caller's vector in
 * place by 1100 and moves it over 1.1 s (1000 units/s for a unit direction), then removes it.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;

//激光
public class BulletPlayerLaser extends Bullet {

	public BulletPlayerLaser(Screen screen) {
		super(screen);
	}

	public void launchBullet(Vector2 direction) {
		rerun();

		direction.scl(1100);
		setRotation(direction.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(direction.x, direction.y, 1.1f));
		action.addAction(action().remove());
		addAction(action);

		super.setLifeTime(3);
	}

}
