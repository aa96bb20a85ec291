/*
 * Enemy pawn shot that flies straight along the given vector for 6 s and then removes itself. It
 * carries a pooled particle trail, tx026, that follows the bullet and is updated each frame. The
 * trail is freed on completion or in rerun.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class BulletEnemyPawn extends Bullet {
	private ParticleEffectPool.PooledEffect effect;

	public BulletEnemyPawn(Screen screen) {
		super(screen);
	}

	@Override
	public void render(ImageRenderer batch, float parentAlpha) {
		if (!hasParent()) {
			return;
		}
		if (effect != null) {
			effect.draw(batch);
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
				// Freeing returns the effect to its particle pool; nulling the field stops render
				// and rerun from touching it again.
				effect.free();
				effect = null;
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
		ParticleManager particleSystem = runtime.particleMgr;
		particleSystem.show(ParticleManager.EffectType.tx015, getX(), 125f);
	}


	public void launchBullet(Vector2 tmp) {
		rerun();
		RamboatContext runtime = getRuntime();
		ParticleManager particleSystem = runtime.particleMgr;
		// Scales the caller's vector in place, so a unit direction becomes a 1000-unit move, about
		// 167 units per second over the 6 s action.
		tmp.scl(1000f);
		setRotation(tmp.angle());

		SequenceAction action = action().sequence();
		action.addAction(action().moveBy(tmp.x, tmp.y, 6f));
		action.addAction(action().remove());
		addAction(action);

		// Longer than the 6 s move, so the remove action normally ends the flight before act2
		// does.
		setLifeTime(10f);

		effect = particleSystem.createPooledEffect(ParticleManager.EffectType.tx026);
		effect.setPosition(getX(), getY());
	}
}
