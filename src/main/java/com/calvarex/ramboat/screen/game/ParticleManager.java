/*
 * Creates and plays particle effects by EffectType, loading each effect file from data/particle/
 * on first use and recycling effect instances through one ParticleEffectPool per path. show wraps
 * a pooled effect in a pooled ParticleActor, places it and adds it to this group. The actor then
 * moves and advances its effect each update, gives the effect back when it finishes, removes
 * itself, and returns to its own pool when detached.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.Poolable;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;

public class ParticleManager extends ViewGroup {

    /**
     * Constant names are the effect file names under particlePath.
     */
    public enum EffectType{
        tx001,
        tx002,
        tx003,
        tx004,
        tx005,
        tx006,
        tx007,
        tx008,
        tx009,
        tx010,
        tx011,
        tx012,
        tx013,
        tx014,
        tx015,
        tx016,
        tx017,
        tx018,
        tx019,
        tx020,
        tx021,
        tx022,
        tx023,
        tx024,
        tx025,
        tx026,
        tx027,
        tx028,
        tx029,
        tx030,
        tx031,
        tx032,
        tx033,
        tx034,
        tx035,
        tx036,
        tx040,
    }

    private final String particlePath = "data/particle/";
    /**
     * Keyed by full file path and filled lazily by createParticle; nothing here removes an entry.
     */
    private ObjectMap<String, ParticleEffectPool> particlePool;

    public ParticleManager(Screen screen) {
        super(screen);
        particlePool = new ObjectMap<String, ParticleEffectPool>();
    }


    /**
     * Only tx003 and tx014 also play the explosion sound.
     */
    public ParticleActor show(EffectType particleType, float x, float y){
        ParticleActor particleActor = createActor(particlePath+particleType.name());
        particleActor.setPosition(x, y);
        addView(particleActor);

        if(particleType == EffectType.tx003 || particleType == EffectType.tx014) {
            playSound("data/sound/explode.mp3");
        }
        return particleActor;
    }

    /**
     * The returned effect is not attached to any view, so the caller must free it to return it to
     * its pool.
     */
    public ParticleEffectPool.PooledEffect createPooledEffect(EffectType particleType){
        return createParticle(particlePath+particleType.name());
    }

    /**
     * The returned actor is not added to any group; the caller adds it, and detaching it later
     * recycles both the actor and its effect.
     */
    public ParticleActor createActor(EffectType particleType){
        return createActor(particlePath + particleType.name());
    }

    private ParticleActor createActor(String path){
        ParticleEffectPool.PooledEffect effect = createParticle(path);
        ParticleActor actor = obtainObject(ParticleActor.class);
        actor.setEffect(effect);
        return actor;
    }

    /**
     * On the first use of a path, loads the file with textures from the shared particle atlas,
     * applies the scale overrides and caches a pool that starts with 20 slots and keeps at most
     * 300 idle effects; later calls reuse that pool.
     */
    private ParticleEffectPool.PooledEffect createParticle(String path){
        ParticleEffectPool pool = particlePool.get(path, null);
        ParticleEffectPool.PooledEffect effect;
        if(pool != null){
            effect = pool.obtain();
        }else{
            ParticleEffect particleEffect = new ParticleEffect();
            FileHandle effectFile = Gdx.files.internal(path);
            TextureAtlas atlas = getGame().getTextureAtlas("data/particle/texture.cfg");
            particleEffect.load(effectFile, atlas);

            if (path.endsWith("tx340")) {
                particleEffect.scaleEffect(2);
            } else if (path.endsWith("tx330")) {
                particleEffect.scaleEffect(1.5f);
            }
            ParticleEffectPool newPool = new ParticleEffectPool(particleEffect, 20, 300);
            particlePool.put(path, newPool);
            effect = newPool.obtain();
        }

        return effect;
    }

    public static class ParticleActor extends View implements Poolable {

        /**
         * When true, the effect restarts on completion and the actor never removes itself.
         */
        public boolean loop;
        private ParticleEffectPool.PooledEffect effect;
        private Pool pool;
        private float stateTime;

        public ParticleActor(Screen screen) {
            super(screen);
        }

        public Pool getPool() {
            return pool;
        }

        @Override
        public void setPool(Pool pool) {
            this.pool = pool;
        }

        public ParticleEffectPool.PooledEffect getEffect() {
            return effect;
        }

        public void setEffect(ParticleEffectPool.PooledEffect effect) {
            this.effect = effect;
        }

        @Override
        public void render(ImageRenderer renderer, float parentAlpha) {
            if(effect != null){
                effect.draw(renderer);
            }
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            stateTime += delta;
            if (effect == null) {
                remove();
            }else {
                effect.setPosition(getX(), getY());
                effect.update(delta);
                // A finished non-looping effect is freed and nulled here, and the next update
                // removes the actor, so it stays one frame without drawing.
                if (effect.isComplete()) {
                    if (loop) {
                        effect.reset();
                    } else {
                        effect.free();
                        effect = null;
                    }
                }
            }
        }

        @Override
        protected void setParent(ViewGroup newParent) {
            // Only a real detach from a parent frees the actor, and clearing pool prevents a
            // second free.
            boolean has = hasParent();
            super.setParent(newParent);
            if(has && newParent == null){
                if(pool != null){
                    pool.free(this);
                    pool = null;
                }
            }
        }

        @Override
        public void reset() {
            loop = false;
            pool = null;
            stateTime = 0;
            setRotation(0);
            setAnchor(0, 0);
            clearActions();
            if(effect != null){
                effect.free();
                effect = null;
            }
        }

    }

}
