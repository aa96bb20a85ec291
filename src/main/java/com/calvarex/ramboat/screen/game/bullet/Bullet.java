/*
 * Base class for pooled projectiles. Subclasses queue their movement actions in their launch
 * methods. Each update alternates between a water check (act1) and a lifetime check (act2) on
 * successive frames, starting on a random phase. When a bullet is detached from its parent it goes
 * back to its pool, and reset clears the pool, animation and runtime links so the next user must
 * set them again.
 */
package com.calvarex.ramboat.screen.game.bullet;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.Poolable;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;

public abstract class Bullet extends View implements Poolable {
	private Pool pool;
	private Animation<TextureRegion> animation;
	private RamboatContext runtime;

	private float stateTime;
	/**
	 * Seconds of stateTime after which act2 removes the bullet; rerun restores 8.
	 */
	private float lifeTime = 8f;

	private boolean vanishByWater = true; // 落入水面时是否自动消失
	private boolean switching;

	public Bullet(Screen screen) {
		super(screen);
		setAnchor(0.5f, 0.5f);
		setScale(0.65f, 0.65f);
		switching = MathUtils.randomBoolean();
	}

	public Pool getPool() {
		return pool;
	}

	@Override
	public void setPool(Pool pool) {
		this.pool = pool;
	}

	public RamboatContext getRuntime() {
		return runtime;
	}

	public void setRuntime(RamboatContext runtime) {
		this.runtime = runtime;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setLifeTime(float lifeTime) {
		// Clamped to at least 2 seconds, so setLifeTime(1f) stores 2.
		this.lifeTime = Math.max(2, lifeTime);
	}

	public boolean isVanishByWater() {
		return vanishByWater;
	}

	public void setVanishByWater(boolean vanishByWater) {
		this.vanishByWater = vanishByWater;
	}

	@Override
	public void render(ImageRenderer batch, float parentAlpha) {
		if (!hasParent()) {
			return;
		}
		if (animation != null) {
			RuntimeDrawer.drawWithOriginalSize(animation.getKeyFrame(stateTime, true), this, batch, parentAlpha);
		}
	}


	public boolean show() {
		return false;
	}

	@Override
	public void update(float delta) {
		if (!hasParent()) {
			return;
		}

		super.update(delta);

		// Actions run in super.update can remove the bullet, so this second check keeps a detached
		// bullet from advancing further.
		if (!hasParent()) {
			return;
		}

		stateTime += delta;
		// Each check runs only every other frame: with switching true, this frame runs act1 and
		// the next frame runs act2.
		if (switching) {
			act1(delta);
			switching = false;
		} else {
			act2(delta);
			switching = true;
		}
	}

	public void act1(float delta) {
		if (vanishByWater && getY() <= 120f) {
			// The hook runs before remove(), while position and runtime are still set, because
			// subclass overrides read both.
			vanishByWater();
			remove();
			playSound("data/sound/intoWater.mp3");
			return;
		}
	}


	public void vanishByWater() {

	}

	public void act2(float delta) {
		if (stateTime > lifeTime) {
			remove();
			return;
		}
	}


	public void rerun() {
		clearActions();
		lifeTime = 8f;
		// Starts at 0.15 rather than 0. With the 0.1 s frame duration BulletManager uses, the
		// first looped key frame is index 1.
		stateTime = 0.15f;
		switching = MathUtils.randomBoolean();
	}

	@Override
	public void reset() {
		rerun();
		pool = null;
		animation = null;
		runtime = null;
	}


	@Override
	protected void setParent(ViewGroup newParent) {
		super.setParent(newParent);
		if (newParent == null) {
			if (pool != null) {
				// The bullet returns to its pool here, on detach. Nulling pool afterwards stops a
				// second detach from freeing it twice.
				pool.free(this);
				pool = null;
			}
		}
	}
}
