/*
 * Player cluster fragment that moves straight along the given vector, scaled in place by 1000,
 * over 2 s, then removes itself; its 3 s lifetime acts as a backup.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;

public class BulletPlayerCluster extends Bullet {

	public BulletPlayerCluster(Screen screen) {
		super(screen);
	}

	public void launchBullet(Vector2 tmp) {
		rerun();
		tmp.scl(1000f);
		setRotation(tmp.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(tmp.x, tmp.y, 2f));
		action.addAction(action().remove());
		addAction(action);

		setLifeTime(3f);
	}
}
