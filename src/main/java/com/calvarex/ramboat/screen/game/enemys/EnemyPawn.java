/*
 * An enemy soldier that flies a set route on a jetpack or parachute, aims at the boat and fires
 * bullets through the bullet manager. attackStart turns path points into timed moves that end by
 * removing the pawn. Each frame update advances the clocks and alternates act1 and act2. act1 aims
 * at the boat, stores the angle through setShootAngle and fires once enough time has passed.
 * render uses that stored angle to pick and flip the body frame, drawing it over the hint and the
 * flying gear.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.ParticleManager;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.RuntimeDrawer;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;

/**
 * 敌兵 
 * <p>
 *  方式：1，降落伞，2，喷气背包
 */
public class EnemyPawn extends Enemy {
    /**脚下*/
    private TextureRegion hint;
    /**
     * Chooses which gear render draws and, in attackStart, the flight speed: 175 for jetpack, 150
     * for parachute.
     */
    private FlyType flyType = FlyType.jetpack;
    /**
     * Its ordinal indexes animationEnemys in render, so that array needs an entry at that
     * position.
     */
    private PawnType pawnType = PawnType.enemyPawn01;
    /**发射子弹角度*/
    private float shootAngle;
    /**
     * Scratch vector shared by act1 and shootBomb; it holds the aim, then the muzzle point, then
     * the bullet heading, in turn.
     */
    private final Vector2 direction = new Vector2();
    /**
     * Seconds since the last shot; MathUtils.random(1, 3) gives a whole number 1, 2 or 3, so pawns
     * made together do not all reach timeBetweenShoot at the same moment.
     */
    private float shootTime = MathUtils.random(1, 3);
    /**每次攻击切换*/
    private boolean switching = MathUtils.randomBoolean();
    
    private Animation[] animationEnemys;  
    private Animation<TextureRegion> animationJetpack;
    private Animation<TextureRegion> animationParachute;
    /**
     * Clock for the looping jetpack and parachute animations, advanced in update.
     */
    private float stateTime;
    
    public EnemyPawn(RamboatContext runtime) {
        super(runtime);
        // The anchor sits near the top, at 0.95 of the height, which getCenterY and drawJetpack
        // build their offsets from.
        setAnchor(0.5f,0.95f);
        setSize(200,100);
    }
    
    public void setHint( TextureRegion hint ) {
        this.hint = hint;
    }
    
    public Animation[] getAnimationEnemys() {
        return animationEnemys;
    }
    
    public Animation getAnimationJetpack() {
        return animationJetpack;
    }
    
    public Animation getAnimationParachute() {
        return animationParachute;
    }
    
    public void setAnimationEnemys( Animation[] animationEnemys ) {
        this.animationEnemys = animationEnemys;
    }
    
    public void setAnimationJetpack( Animation animationJetpack ) {
        this.animationJetpack = animationJetpack;
    }
    
    public void setAnimationParachute( Animation animationParachute ) {
        this.animationParachute = animationParachute;
    }
    
    /**
     * Folds any angle into the lower half-plane the sprite frames cover. Java's % keeps the sign,
     * so -200 stays -200 and the next step lifts it to 160, while 200 becomes -160.
     */
    public void setShootAngle( float shootAngle ) {
        //-360 ~ 360 to 180 ~ -180
        shootAngle %= 360;
        if (shootAngle>180) {
            shootAngle -=360;
        } else if (shootAngle<-180) {
            shootAngle +=360;
        }
        //90 ~ 180 到 180
        //0 ~ 90   到 0
        if(shootAngle > 90) {
            shootAngle = 180;
        } else if(shootAngle > 0) {
            shootAngle = 0;
        }
        this.shootAngle = shootAngle;
    }
    
    public void setFlyType( FlyType flyType ) {
        this.flyType = flyType;
    }
    
    @Override
    public float getCenterY(){
        // With anchor 0.95 and scale 1 this is y + 90*(0.3-0.95) = y - 58.5, the point act1 aims
        // from.
        return getY() + 90*(0.3f-getAnchorY())*getScaleY();
    }
    
    @Override
    public float getHurtSize() {
        return 35;
    }
    
    public float getShootAngle() {
        return shootAngle;
    }
    
    public FlyType getFlyType() {
        return flyType;
    }
    
    public PawnType getPawnType() {
        return pawnType;
    }
    
    public void setPawnType( PawnType pawnType ) {
        this.pawnType = pawnType;
    }

    @Override
    public void render( ImageRenderer batch, float parentAlpha ) {
        // Pawns without a parent draw nothing.
        if ( !hasParent() ) return;
        if ( hint!=null ) {
            // The hint is drawn opaque, unscaled and unrotated, with its anchor point 30 units
            // above the pawn's y; it comes first so gear and body cover it.
            batch.setColor(1,1,1,1);
            int w = hint.getRegionWidth();
            int h = hint.getRegionHeight();
            float originX = w * getAnchorX();
            float originY = h * getAnchorY();
            
            float scaleX = 1;
            float scaleY = 1;
            float rotation = 0;
            batch.draw(hint, getX() - originX, getY() -originY+30, originX, originY, w, h, scaleX, scaleY, rotation);
        }
        // Switches from the hint's plain white back to the pawn's own tint times parentAlpha.
        batch.setPackedColor(computePackedColor(parentAlpha));
        if ( flyType==FlyType.jetpack ) {
            drawJetpack(batch, parentAlpha);
        } else if ( flyType==FlyType.parachute ) {
            drawParachute(batch, parentAlpha);
        }
        // The body frame is chosen by aim angle, not by stateTime.
        Animation<TextureRegion> animation = animationEnemys[pawnType.ordinal()];
        TextureRegion[] keyFrames = animation.getKeyFrames();
        TextureRegion keyFrame = getKeyFrameByAngle(keyFrames);
        //render
        RuntimeDrawer.drawWithOriginalSize(keyFrame, this, batch, parentAlpha);
    }
    
    /**
     * Turns the shoot angle, which is always 0..-180 or exactly 180 after setShootAngle, into a
     * sprite frame and facing; 180 aims as -180 does. Angles under 90 flip the sprite to face
     * left. Dividing by 91 instead of 90 keeps the index below length at exactly 90; the modulo is
     * a second guard.
     */
    private TextureRegion getKeyFrameByAngle( TextureRegion[] keyFrames ) {
        TextureRegion keyFrame;
        float angle = Math.abs(shootAngle);
        if (angle <90) {//left
            setFlipX(true);
            int index = (int)((angle/91)*keyFrames.length);
            if ( index<0 ) index = 0;
            keyFrame = keyFrames[index%keyFrames.length];    
        } else {//right
            setFlipX(false);
            int index = (int)(((180-angle)/91)*keyFrames.length);
            if ( index<0 ) index = 0;
            keyFrame = keyFrames[index%keyFrames.length];
        }
        return keyFrame;
    }
    
    private void drawJetpack( Batch batch, float parentAlpha ) {
        TextureRegion keyFrame = animationJetpack.getKeyFrame(stateTime, true);
        // With anchor 0.95 and scale 1, offsetY is 150*0.7 = 105, passed as a y offset of -105.
        float offsetY = (150*getScaleY())*(getAnchorY()-0.25f);
        RuntimeDrawer.drawWithOriginalSizeNoFlip(keyFrame, this, 0, -offsetY, batch, parentAlpha);
    }
    
    private void drawParachute( Batch batch, float parentAlpha ) {
        TextureRegion keyFrame = animationParachute.getKeyFrame(stateTime, true);
        RuntimeDrawer.drawWithOriginalSizeNoFlip(keyFrame, this, batch, parentAlpha);
    }

    @Override
    public void update( float delta ) {
        if ( !hasParent() ) return;
        super.update(delta);
        // Checked again so that, if the pawn has lost its parent during super.update, no time is
        // added and no shot is processed.
        if ( !hasParent() ) return;
        stateTime += delta;
        shootTime += delta;
        // Aiming and shot checks run only every second frame, while both clocks still advance
        // every frame.
        if ( switching ) {
            act1(delta);
            switching = false;
        } else {
            act2(delta);
            switching = true;
        }
    }
    
    /**攻击1*/
    protected void act1( float delta ) {
        Boat boat = getRuntime().boat;
        float x = boat.getX();
        float y = boat.getY();
        // Aim vector from the pawn's center to the boat's position; Vector2.angle gives 0..360
        // degrees counterclockwise from +x.
        direction.set(x, y);
        direction.sub(getCenterX(), getCenterY());
        float angle = direction.angle();
        setShootAngle(angle);
        if( shootTime>=timeBetweenShoot ) {
            shootTime =0;
            // The muzzle is 20 units along the unclamped angle from a base 22.5*scaleX left of and
            // 100*scaleY below the pawn; the bullet also takes that unclamped angle, so it heads
            // at the boat even when the sprite shows a snapped one.
            direction.set(20, 0);
            direction.rotate(angle);
            direction.x += getX() - 22.5f*getScaleX();
            direction.y += getY() - 100*getScaleY();
            shootBomb(direction.x, direction.y, angle);
        }
        
    }
    
    /** 攻击2 */
    protected void act2( float delta ) {
    }
    
    protected void shootBomb( float x, float y, float rotation ) {
        // (0,1) turned by rotation-90 is the unit vector at rotation degrees; 30 gives about
        // (0.87, 0.5). The muzzle x and y were already passed by value, so reusing direction loses
        // nothing.
        direction.set(0, 1).rotate(rotation-90);
        BulletManager bulletMgr = getRuntime().bulletMgr;
        bulletMgr.newEnemyPawnBullet(x, y, direction, (int)attack); 
    }

    @Override
    protected void hurt( float x, float y ) {
        ParticleManager particle = getRuntime().particleMgr;
        particle.show(ParticleManager.EffectType.tx002, x, y);
        playSound("data/sound/hurtBoat.mp3");
    }

    @Override
    protected void died( float x, float y ) {
        RamboatContext runtime = getRuntime();
        ParticleManager particle = runtime.particleMgr;
        particle.show(ParticleManager.EffectType.tx001, x, y);
        // Only a death reports to the enemy manager; hurt does not.
        runtime.enemyMgr.pawnKill();
        playSound("data/sound/hurtBoat.mp3");
    }
    
    @Override
    public void reset() {
        super.reset();
        // Rerolling switching keeps a reused pawn from inheriting its last turn order.
        hint = null;
        switching = MathUtils.randomBoolean();
    }
    
    /**
     * 行走路线
     */
    public void attackStart( EnemyPath path ) {
        rerun();
        setRotation(0);
        // This 90x149 size replaces the constructor's 200x100 for the flight.
        setSize(90, 149);
        
        float speed = (flyType==FlyType.jetpack)? 175 : 150;
        Vector2[] points = path.points;
        
        SequenceAction sequence = this.action().sequence();
        // The first point only places the pawn; each later point adds a straight move lasting
        // distance/speed, so points 350 apart at jetpack speed 175 take 2 s.
        for (int i = 0, n = points.length; i < n; i++) {
            Vector2 vector2 = points[i];
            if ( i==0 ) {
                setPosition(vector2.x, vector2.y);
                continue;
            }
            Vector2 last = points[i-1];
            float len = vector2.dst(last);
            sequence.addAction(this.action().moveTo(vector2.x, vector2.y, len/speed));
        }
        // After the last move the pawn removes itself, and update and render then skip it.
        sequence.addAction(this.action().remove());
        this.addAction(sequence);
        //如果是降落伞
        if ( flyType==FlyType.parachute ) {
            // Parachute pawns also swing to 15 and -15 degrees, 0.75 s each way with pow2 easing,
            // forever; setRotation(0) above makes the first swing start level.
            SequenceAction parachuteAction = this.action().sequence();
            parachuteAction.addAction(this.action().rotateTo(15,0.75f,Interpolation.pow2));
            parachuteAction.addAction(this.action().rotateTo(-15,0.75f,Interpolation.pow2));
            this.addAction(this.action().forever(parachuteAction));
        }
    }
    
    public static enum FlyType {
        parachute, jetpack;
    }
    
    /**
     * Order matters: render indexes animationEnemys by ordinal().
     */
    public static enum PawnType {
        enemyPawn01, enemyPawn02, enemyPawn03, enemyPawn04, enemyPawn05;
    }

}
