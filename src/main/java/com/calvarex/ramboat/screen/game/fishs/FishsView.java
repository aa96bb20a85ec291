/*
 * Draws background fish that swim along random routes. update spawns a fish when enough time has
 * passed and fewer than five are active. newFishSprite reuses a free sprite or makes one, copies a
 * random template onto it and queues a sequence of pooled FishAction moves along a route. The
 * moves run on this view, and the last one moves the sprite from the active list back to the free
 * list, so it stops being drawn and can be reused.
 */
package com.calvarex.ramboat.screen.game.fishs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.game.scene2d.actions.TemporalAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class FishsView extends View {
    /**
     * Sprites waiting for reuse; render draws only activeFishs.
     */
    private final Array<Sprite> freeFishs = new Array<Sprite>();
    private final Array<Sprite> activeFishs = new Array<Sprite>();
    
    /**
     * Atlas sprites used only as sources to copy from.
     */
    private final Array<Sprite> templateFishs = new Array<Sprite>();
    private float refreshTime;
    
    public FishsView( RamboatContext context ) {
        super(context.getScreen());
        TextureAtlas atlas = getGame().getTextureAtlas("data/game/fishs/fishs.txt");
        templateFishs.addAll(atlas.createSprites());
    }
    
    @Override
    public void render( ImageRenderer batch, float parentAlpha ) {
        Array<Sprite> activeFishs = this.activeFishs;
        for (int i = 0, n = activeFishs.size; i < n; i++) {
            Sprite sprite = activeFishs.get(i);
            sprite.draw(batch);
        }
    }

    @Override
    public void update( float delta ) {
        super.update(delta);
        // A fish spawns once more than 5 s have built up and fewer than 5 are active. The reset
        // value r is a whole number from -1 to 3, so the next wait is 5 - r, 2 to 6 s; with 5
        // active the count keeps growing, and a fish comes on the first frame after one is freed.
        if ( (refreshTime+=delta) > 5 ) {
            //当前的鱼少于5条
            if( activeFishs.size<5 ) {
                refreshTime = MathUtils.random(-1, 3);
                newFishSprite();
            }
        }
    }
    
    private void newFishSprite() {
        Sprite sprite;
        if ( freeFishs.size>0 ) {
            sprite = freeFishs.pop();
        } else {
            sprite = new Sprite();
        }
        sprite.set(templateFishs.random());
        // set copies the template's settings onto the reused sprite, so the scale is applied after
        // it.
        sprite.setScale(0.8f);
        // A whole number from 3 to 6.
        float time = MathUtils.random(3, 6);
        
        SequenceAction fishActions = action().sequence();
        FishsPath fishsPath = FishsPaths.randomFishsPath();
        Vector2[] points = fishsPath.points;
        for (int i = 0, n = points.length; i < n; i++) {
            Vector2 point = points[i];
            if ( i==0 ) {
                sprite.setPosition(point.x, point.y);
                // flip toggles x when the current state equals (x < 400), so the fish ends
                // unflipped if its route starts left of 400 and flipped otherwise, whatever state
                // set left it in.
                sprite.flip(sprite.isFlipX()==(point.x<400), sprite.isFlipY());
            } else {
                // Segment i lasts i/(n-1)*time: with 4 points and time 6 the moves take 2, 4 and 6
                // s, 12 s in all, and only the last one frees the sprite.
                fishActions.addAction(moveTo(sprite, i==n-1, point.x, point.y, i*1f/(n-1)*time));
            }
        }
        
        // The sequence runs on the view, so the view's update drives every fish.
        this.addAction(fishActions);
        activeFishs.add(sprite);
    }
    
    /**
     * Recycles FishAction objects; moveTo takes each one from here and passes this pool to it.
     */
    private final Pool<FishAction> movementPool = new Pool<FishAction>(){

        @Override
        protected FishAction newObject() {
            return new FishAction();
        }
        
    };
    
    private FishAction moveTo( Sprite sprite, final boolean free, float x, float y, float duration ) {
        final FishAction action = movementPool.obtain();
        action.setDuration(duration);
        action.setPool(movementPool);
        action.fish = sprite;
        action.free = free;
        action.endX = x;
        action.endY = y;
        return action;
    }
    
    
    public class FishAction extends TemporalAction {
        private Sprite fish;
        private boolean free;
        private float endX, endY;
        private float startX, startY;
        
        @Override
        protected void begin() {
            // Start is read when the segment begins, so each move continues from where the one
            // before ended.
            startX = fish.getX();
            startY = fish.getY();
        }

        @Override
        protected void schedule( float percent ) {
            // Linear: percent 0.5 puts the fish halfway between start and end.
            fish.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
        }
        
        @Override
        protected void end() {
            // Only a route's last segment has free set; removeValue matches by identity.
            if ( free ) {
                activeFishs.removeValue(fish, true);
                freeFishs.add(fish);
            }
        } 
        
    }
    
}
