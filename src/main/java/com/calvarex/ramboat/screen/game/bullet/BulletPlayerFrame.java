/*
 * A player bullet that flies straight and drags a pooled tx013 particle trail. launchBullet places
 * and aims it, queues a move-then-remove sequence and takes the trail from the particle manager.
 * update advances the trail and returns it to its pool once complete, render draws it at the
 * bullet's spot, and rerun frees any trail still held, so a reused bullet never keeps an old one.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletPlayerFrame extends Bullet {

	/**
	 * Null when no trail is active; it is set only by launchBullet and cleared each time it is
	 * freed, so it is never freed twice.
	 */
	private ParticleEffectPool.PooledEffect effect;

	public BulletPlayerFrame(Screen screen) {
		super(screen);
	}

	@Override
	public void render(ImageRenderer batch, float parentAlpha) {
		if (hasParent()) {
			if (effect != null) {
				effect.draw(batch);
				effect.setPosition(getX(), getY());
			}
			super.render(batch, parentAlpha);
		}
	}

	@Override
	public void update(float delta) {
		if (hasParent()) {
			super.update(delta);
			if (hasParent()) {
				if (effect != null) {
					effect.update(delta);
					if (effect.isComplete()) {
						effect.free();
						effect = null;
					}
				}
			}
		}
	}

	@Override
	public void rerun() {
		super.rerun();
		if (effect != null) {
			effect.free();
			effect = null;
		}
	}

	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		runtime.particleMgr.show(ParticleManager.EffectType.tx014, getX(), 125);
	}

	public void launchBullet(float x, float y, Vector2 direction) {
		rerun();
		super.setLifeTime(3);
		setPosition(x, y);
		// Scales the caller's vector in place: a unit direction becomes a 1000-unit offset covered
		// in 1 s, which is 1000 units per second.
		direction.scl(1000f);
		setRotation(direction.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(direction.x, direction.y, 1));
		action.addAction(action().remove());
		addAction(action);

		RamboatContext runtime = getRuntime();
		ParticleManager particleMgr = runtime.particleMgr;
		effect = particleMgr.createPooledEffect(ParticleManager.EffectType.tx013);
		effect.setPosition(getX(), getY());
	}
}
