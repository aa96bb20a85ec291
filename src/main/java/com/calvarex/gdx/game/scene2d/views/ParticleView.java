/*
 * A scene view that plays one pooled particle effect taken from a chosen particle system. play()
 * frees any current effect, takes a new one from usingSystem, positions it and tells the listener;
 * update() advances it and calls the listener's finish on every update in which the effect reports
 * complete. The three shared static listeners either remove the view, reset the effect to loop, or
 * reset it until repeatCount runs out. Effect position follows the view's position and origin, or
 * only its origin when transform is on.
 */
package com.calvarex.gdx.game.scene2d.views;

import com.badlogic.gdx.Files.FileType;
import com.calvarex.gdx.game.particles.ParticlePool.PooledEffect;
import com.calvarex.gdx.game.particles.ParticleSystem;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.ViewMatrix;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

public class ParticleView extends ViewMatrix {
	/**
	 * Calls stop() before remove() so the effect is freed and cleared before the view is detached.
	 */
	private final static ParticleListener removeListener = new ParticleAdapter() {
		public void finish(ParticleView view, PooledEffect pooledEffect) {
			view.stop();
			view.remove();
		};
	};
	/**
	 * Resets the completed effect so it plays again; the view stays on stage.
	 */
	private final static ParticleListener loopListener = new ParticleAdapter() {
		public void finish(ParticleView view, PooledEffect pooledEffect) {
			pooledEffect.reset();
		};
	};
	/**
	 * One instance is shared by all views, so the remaining count lives on each view. With
	 * setAutoCountListener(3), the first finish leaves 2 and resets, the second leaves 1 and
	 * resets, the third leaves 0 and removes: three plays. A count of 0 or less removes the view
	 * on the first completion.
	 */
	private final static ParticleListener countListener = new ParticleAdapter() {
		public void finish(ParticleView view, PooledEffect pooledEffect) {
			view.repeatCount--;
			if (view.repeatCount > 0) {
				pooledEffect.reset();
			} else {
				view.stop();
				view.remove();
			}
		};
	};

	/**
	 * When true, drawing goes through the view's computed transform and the effect is offset only
	 * by the origin; when false, the effect holds the view's x/y itself.
	 */
	private boolean transform;

	/**
	 * Read and decremented only by countListener.
	 */
	private int repeatCount;
	private ParticleListener particleListener;

	private PooledEffect pooledEffect;
	private ParticleSystem usingSystem;

	public ParticleView(Screen screen) {
		this(screen, false);
	}

	public ParticleView(Screen screen, boolean useGameSystem) {
		super(screen);
		// The view takes no touch input.
		setTouchable(Touchable.none);

		if (useGameSystem) {
			usingGameSystem();
		} else {
			usingBaseSystem();
		}
	}

	public void usingBaseSystem() {
		setUsingSystem(getBaseContext().getParticleSystem());
	}

	public void usingGameSystem() {
		setUsingSystem(getGameContext().getParticleSystem());
	}

	public ParticleSystem getUsingSystem() {
		return usingSystem;
	}

	public void setUsingSystem(ParticleSystem particleSystem) {
		// Null is ignored and setting the same system keeps the effect playing; a different system
		// stops the current effect, which was taken from the old one.
		if (particleSystem != null && particleSystem != usingSystem) {
			usingSystem = particleSystem;
			stop();
		}
	}

	public ParticleListener getParticleListener() {
		return particleListener;
	}

	public void setParticleListener(ParticleListener particleListener) {
		this.particleListener = particleListener;
	}

	public void setAutoRemoveListener() {
		particleListener = removeListener;
	}

	public void setAutoLoopListener() {
		particleListener = loopListener;
	}

	public void setAutoCountListener(int count) {
		particleListener = countListener;
		// The count is stored per view, not on the shared listener.
		repeatCount = count;
	}

	public boolean isTransform() {
		return transform;
	}

	public void setTransform(boolean transform) {
		this.transform = transform;
		// The effect offset depends on the transform flag, so it is recomputed right away.
		this.updateTransform();
	}

	public void render(ImageRenderer renderer, float parentAlpha) {
		if (pooledEffect == null) {
			return;
		}

		// Transform is applied before the draw and reset after it, so later views draw without it.
		if (transform) {
			applyTransform(renderer, computeTransform());
		}
		pooledEffect.draw(renderer);
		if (transform) {
			resetTransform(renderer);
		}
	}

	public void update(float delta) {
		super.update(delta);
		if (pooledEffect == null) {
			return;
		}
		pooledEffect.update(delta);
		// Completion is checked after this frame's update; a listener that neither resets nor
		// stops gets finish again on every later update.
		if (pooledEffect.isComplete()&& particleListener != null) {
			particleListener.finish(this, pooledEffect);
		}
	}

	public void play(String filePath) {
		play(filePath, FileType.Internal);
	}

	public void play(String filePath, FileType fileType) {
		stop();
		// usingSystem is set in the constructor; a null result leaves the view with no effect, and
		// render and update then do nothing.
		pooledEffect = usingSystem.getPooledEffect(filePath, fileType);
		if (pooledEffect != null) {
			// The effect is positioned before the listener's play sees it.
			this.updateTransform();
			if (particleListener != null) {
				particleListener.play(this, pooledEffect);
			}
		}
	}

	public void stop() {
		if (pooledEffect != null) {
			pooledEffect.free();
			// Clearing the field makes repeated stop() calls free the effect only once.
			pooledEffect = null;
		}
	}

	public void updateTransform() {
		if (pooledEffect != null) {
			// Example: origin (10, 5) and position (100, 50) with transform off puts the effect at
			// (90, 45); with transform on it sits at (-10, -5) and the view's transform supplies
			// the position.
			float x = -getOriginX();
			float y = -getOriginY();
			if (!transform) {
				x += getX();
				y += getY();
			}
			pooledEffect.setPosition(x, y);
		}
	}

	/**
	 * Keeps the effect following the view whenever its position changes.
	 */
	protected void positionChanged() {
		updateTransform();
	}

	public ParticleView copy() {
		// The one-argument constructor picks the base particle system.
		ParticleView view = new ParticleView(getScreen());
		copyAttributeTo(view);
		return view;
	}

	/**
	 * play is called after play() obtains an effect; finish while that effect is complete.
	 */
	public static interface ParticleListener {
		public void play(ParticleView view, PooledEffect pooledEffect);

		public void finish(ParticleView view, PooledEffect pooledEffect);
	}

	/**
	 * Both callbacks do nothing, so a subclass overrides only the one it needs.
	 */
	public static class ParticleAdapter implements ParticleListener {
		public void play(ParticleView view, PooledEffect pooledEffect) {
		}

		public void finish(ParticleView view, PooledEffect pooledEffect) {
		}
	}

}
