/*
 * A submarine enemy that rises, fires a set number of bullets, sinks and removes itself. taskStart
 * queues the whole run as one action sequence. Each queued shot runs the launchBomb runnable,
 * which fires only while the submarine has a parent and the counter is above zero, and counts down
 * either way. Hurt and death show particles, and death also reports the kill to the enemy manager.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

/**
 * 潜艇
 */
public class EnemySubmarine extends EnemyBladeBasic {
    /**需要子弹的数量*/
    private int bombAmount = 0;
    
    private final Runnable launchBomb = new Runnable() {
        @Override
        public void run() {
            if ( hasParent() ) {
                if (bombAmount>0) {
                    launchBomb();
                }
                // The decrement sits outside the check, so the count can drop below zero; only
                // positive values fire.
                bombAmount --;
            }
        }
    };
    
    /**
     * Sets x once; taskStart moves only y, so this offset holds for the whole run.
     */
    public EnemySubmarine(RamboatContext runtime,float offsetX) {
        super(runtime);
        this.setX(offsetX);
    }
    
    public EnemySubmarine(RamboatContext runtime) {
        super(runtime);
    }
    
    protected void launchBomb() {
        // Bullets start 15 units right of and 25 above the submarine's x and y.
        float x = getX() + 15;
        float y = getY() + 25;
        BulletManager bulletMgr = getRuntime().bulletMgr;
        bulletMgr.newEnemySubmarineBullet(x, y, (int)attack);
    }
    
    @Override
    protected void hurt( float x, float y ) {
        ParticleManager particle = getRuntime().particleMgr;
        particle.show(ParticleManager.EffectType.tx004, x, y);
    }

    @Override
    protected void died( float x, float y ) {
        // The effect is placed at the submarine's own position, not at the hit point passed in.
        x = getX();
        y = getY();
        RamboatContext runtime = getRuntime();
        ParticleManager particle = runtime.particleMgr;
        particle.show(ParticleManager.EffectType.tx003, x, y);
        runtime.enemyMgr.submarineKill();
    }
    
    @Override
    public void rerun() {
        super.rerun();
        bombAmount = 0;
    }
    
    /**
     * 执行任务
     */
    public void taskStart( int bombAmount, float delay ) {
        rerun();
        setSize(245, 189);
        // Starts at y -100; the 155 rise lifts it to 55 and the closing dive brings it back to
        // -100.
        setY(-100);
        this.bombAmount = bombAmount;
        SequenceAction sequence = action().sequence();
        // For taskStart(3, 2): rise from 2.0 to 2.5 s, wait to 3.5, shots at 4.0, 4.5 and 5.0,
        // dive at 5.2, removed at 5.7.
        sequence.addAction(action().delay(delay));
        sequence.addAction(action().run(playUp));
        sequence.addAction(action().moveBy(0, 155, 0.5f, Interpolation.pow2Out));
        sequence.addAction(action().delay(1f));
        for (int i = 0; i < bombAmount; i++) {
            sequence.addAction(action().delay(0.5f, action().run(launchBomb)));
        }
        sequence.addAction(action().delay(0.2f));
        sequence.addAction(action().run(playDown));
        sequence.addAction(action().moveBy(0, -155, 0.5f, Interpolation.pow2Out));
        sequence.addAction(action().remove());
        this.addAction(sequence);
    }
    
    Runnable playUp = new Runnable() {
        @Override
        public void run() {
            playSound("data/sound/submarineUp.mp3");
        }
    };
    
    Runnable playDown = new Runnable() {
        @Override
        public void run() {
            playSound("data/sound/submarineDown.mp3");
        }
    };
}
