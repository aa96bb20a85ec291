/*
 * A floating mine rides the water surface from the right edge to the left and damages the boat if
 * it drifts under it. attackStart resets the mine and queues its movement, and update keeps it on
 * the waves and checks for contact. The hurt and died hooks play hit effects and record the kill
 * with the enemy manager.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;
import com.calvarex.ramboat.screen.game.water.WaterView;

public class EnemyMine extends Enemy {
    private Animation<TextureRegion> mine;
    /**
     * Animation clock, reset by rerun and looped when drawn.
     */
    private float stateTime;

    public EnemyMine(RamboatContext runtime) {
        super(runtime);
    }

    public Animation getMine() {
        return mine;
    }

    public void setMine(Animation mine) {
        this.mine = mine;
    }

    @Override
    public void render(ImageRenderer renderer, float parentAlpha) {
        if (hasParent() && mine != null) {
            RuntimeDrawer.drawWithOriginalSize(mine.getKeyFrame(stateTime, true), this, renderer, parentAlpha);
        }
    }

    @Override
    public void update(float delta) {
        if (!hasParent()) {
            return;
        }

        // super.update may run the removal action, so attachment is checked again afterwards.
        super.update(delta);
        if (!hasParent()) {
            return;
        }

        stateTime += delta;

        // Height follows the wave at the mine's current x and overrides any vertical movement.
        setY(WaterView.waterHeight + getRuntime().getWaveOffset(getX()));

        // Contact is checked only horizontally: within 30 pixels of the boat's x, the player takes
        // the mine's attack and the mine disappears.
        if (Math.abs(getRuntime().boat.getX() - getX()) < 30) {
            getRuntime().onPlayerHurt(1, (int) attack);
            remove();
        }
    }

    @Override
    protected void hurt(float x, float y) {
        ParticleManager particle = getRuntime().particleMgr;
        particle.show(ParticleManager.EffectType.tx004, x, y);
        playSound("data/sound/hurtPlane.mp3");
    }

    @Override
    protected void died(float x, float y) {
        float mineX = getX();
        float mineY = getY();
        RamboatContext runtime = getRuntime();
        ParticleManager particle = runtime.particleMgr;
        // The explosion is placed at the mine itself, not at the hit point.
        particle.show(ParticleManager.EffectType.tx014, mineX, mineY);

        EnemyManager enemyManager = runtime.enemyMgr;
        enemyManager.mineKill();
    }

    @Override
    public void rerun() {
        super.rerun();
        stateTime = 0;
    }

    /**
     * 启动攻击方式
     */
    public void attackStart() {
        rerun();

        setSize(81, 80);
        setPosition(990, WaterView.waterHeight);

        SequenceAction sequence = action().sequence();

        // Starting at x 990, it travels 1100 pixels left in 5.5 s, which is 200 pixels a second,
        // and ends at -110 before removal.
        sequence.addAction(action().moveBy(-1100, 0, 5.5f));

        sequence.addAction(action().remove());

        addAction(sequence);
    }
}
