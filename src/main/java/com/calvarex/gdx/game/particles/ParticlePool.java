package com.calvarex.gdx.game.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.calvarex.gdx.game.pools.Pool;

/**
 * Pools copies of one particle effect. The copies share the effect's sprites.
 */
public class ParticlePool extends Pool<ParticlePool.PooledEffect> {
    /**
     * The template that every pooled copy is made from.
     */
    private final ParticleEffect effect;

    public ParticlePool( ParticleEffect effect ) {
        this.effect = effect;
    }

    @Override
    protected PooledEffect newObject() {
        // Each new object is a copy of the template, built through ParticleEffect's copy
        // constructor.
        return new PooledEffect( effect );
    }

    /**
     * The effect is reset, so it starts from the beginning.
     */
    @Override
    public PooledEffect obtain() {
        PooledEffect pooledEffect = super.obtain();
        // Reset on every obtain, so a reused effect does not carry on from where it was freed.
        pooledEffect.reset();
        return pooledEffect;
    }

    /**
     * A copy of the pool's effect; reset restarts it, free gives it back to the pool.
     */
    public class PooledEffect extends ParticleEffect {
        PooledEffect( ParticleEffect effect ) {
            super( effect );
        }

        /** Returns this effect to its pool; it must not be used afterwards. */
        public void free() {
            // Goes back to the pool that created it, even when obtained through another reference.
            ParticlePool.this.free( this );
        }
    }
}
