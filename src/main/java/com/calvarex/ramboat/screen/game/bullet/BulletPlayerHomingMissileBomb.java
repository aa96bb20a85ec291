/*
 * A player bomb that flies straight with a pooled tx035 trail, like BulletPlayerFrame, but sets no
 * position at launch, so the caller must place it first. Its show override plays a tx033 burst at
 * the bullet before returning the base result. An enemy-hit action with bomb enabled reads that
 * result to decide whether to add its own effect. The trail is freed when it completes or on
 * rerun.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

/**
 * 追踪导弹--爆炸
 */
public class BulletPlayerHomingMissileBomb extends Bullet {

	private ParticleEffectPool.PooledEffect effect;

	public BulletPlayerHomingMissileBomb(Screen screen) {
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

	public void launchBullet(Vector2 direction) {
		rerun();

		// Changes the caller's vector: a unit direction becomes 1000 units covered in about 1.43
		// s, roughly 700 units per second.
		direction.scl(1000);
		setRotation(direction.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(direction.x, direction.y, 1.4285715f));
		action.addAction(action().remove());
		addAction(action);
		super.setLifeTime(3);

		RamboatContext runtime = getRuntime();
		ParticleManager particleMgr = runtime.particleMgr;
		effect = particleMgr.createPooledEffect(ParticleManager.EffectType.tx035);
		effect.setPosition(getX(), getY());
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
	public boolean show() {
		ParticleManager particle = getRuntime().particleMgr;
		particle.show(ParticleManager.EffectType.tx033, getX(), getY());
		return super.show();
	}

	@Override
	public void vanishByWater() {
		RamboatContext runtime = getRuntime();
		runtime.particleMgr.show(ParticleManager.EffectType.tx014, getX(), 125);
	}

	@Override
	public void rerun() {
		super.rerun();
		// Returns the trail to its pool before a reused bomb is given a new one.
		if (effect != null) {
			effect.free();
			effect = null;
		}
	}

}
