/*
 * Enemy boat shell that flies in a long arc toward the player's boat while dragging a pooled
 * particle trail, tx011. The trail is drawn and moved with the bullet and updated each frame. It
 * is freed when it completes or when rerun runs.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.boat.Boat;

public class BulletEnemyBoat extends Bullet {
	private ParticleEffectPool.PooledEffect effect;

	public BulletEnemyBoat(Screen screen) {
		super(screen);
	}

	@Override
	public void render(ImageRenderer batch, float parentAlpha) {
		if (!hasParent()) {
			return;
		}
		if (effect != null) {
			effect.draw(batch);
			// Position is set after drawing, so the trail draws at the coordinates from the
			// previous frame.
			effect.setPosition(getX(), getY());
		}
		super.render(batch, parentAlpha);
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
		if (effect != null) {
			effect.update(delta);
			if (effect.isComplete()) {
				effect.free();
				effect = null;
			}
		}
	}

	@Override
	public void rerun() {
		super.rerun();
		// reset calls rerun, so this also frees the trail when the bullet is recycled.
		if (effect != null) {
			effect.free();
			effect = null;
		}
	}

	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		ParticleManager particleSystem = runtime.particleMgr;
		particleSystem.show(ParticleManager.EffectType.tx014, getX(), 125f);
	}

	public void launchBullet() {
		rerun();
		RamboatContext runtime = getRuntime();
		ParticleManager particleSystem = runtime.particleMgr;
		Boat boat = runtime.boat;
		float endX = boat.getX() - 15;
		float dx = endX - getX();
		float vx = dx / 3f;
		// Speed is chosen so endX would be reached in 3 s, but the move always covers 1000 units.
		// Example: from x 500 with the boat at 215, endX is 200, vx is -100, time is 10 s, and
		// moveBy goes -1000 over 10 s.
		float time = Math.abs(1000f / vx);

		setRotation(135f);
		addAction(action().moveBy(time * vx, 0, time));
		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(0f, 240f, 1.5f, Interpolation.pow2Out));
		action.addAction(action().moveBy(0f, -480f, 3f, Interpolation.pow2));
		// Rises 240 over 1.5 s, then falls 480 over 3 s, ending 240 below the launch height.
		addAction(action);

		action = action().sequence();
		action.addAction(action().rotateBy(45f, 1.5f, Interpolation.pow2In));
		action.addAction(action().rotateBy(60f, 1.5f, Interpolation.pow2Out));
		action.addAction(action().rotateBy(30f, 1.5f, Interpolation.pow2In));
		// Rotation goes from 135 through 180 and 240 to 270 degrees over 4.5 s.
		addAction(action);

		setLifeTime(5f);

		effect = particleSystem.createPooledEffect(ParticleManager.EffectType.tx011);
		effect.setPosition(getX(), getY());

	}
}
