/*
 * Player cannon shell whose position is recomputed each frame from its start point rather than
 * moved by actions. It travels 400 times the launch vector per second and wobbles 30 units to
 * either side across that line.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;

public class BulletPlayerCannon extends Bullet {
	private final Vector2 direction = new Vector2();
	private final Vector2 vertical = new Vector2();
	private float startX;
	private float startY;
	/**
	 * Separate from Bullet's private stateTime, which drives the animation and the lifetime check.
	 */
	private float stateTime;
	private float angle;

	public BulletPlayerCannon(Screen screen) {
		super(screen);
	}

	public void launchBullet(float x, float y, Vector2 tmp) {
		startX = x;
		startY = y;
		direction.set(tmp);
		vertical.set(tmp);
		vertical.rotate(90f);
		setPosition(x, y);
		setRotation(tmp.angle());
		setLifeTime(5f);
	}


	@Override
	public void update(float delta) {
		if (!hasParent()) {
			return;
		}

		super.update(delta);
		if (!hasParent()) {
			return;
		}
		stateTime += delta;
		float x = startX + direction.x * stateTime * 400f;
		float y = startY + direction.y * stateTime * 400f;

		// sideways wobble across the flight direction
		float offset = MathUtils.cosDeg(stateTime * 720 + angle);
		// The cosine has a 0.5 s period. With angle 0, t 0.125 gives offset 0 and t 0.25 gives -1,
		// a 30-unit shift.
		x += vertical.x * offset * 30;
		y += vertical.y * offset * 30;
		setPosition(x, y);
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	@Override
	public void rerun() {
		super.rerun();
		angle = 0f;
		stateTime = 0f;
	}
}
