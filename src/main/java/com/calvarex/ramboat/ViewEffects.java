/*
 * Static helpers that put scale or rotate animations on a View, plus one shared input listener
 * that grows a view on press and shrinks it back on release. The heart pulse, rotation and popup
 * each clear the view's actions first, so they replace whatever animation was running. The click
 * effect only adds a listener, and it removes only scale actions, so a running pulse or rotation
 * keeps going alongside it.
 */
package com.calvarex.ramboat;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.RotateByAction;
import com.calvarex.gdx.game.scene2d.actions.ScaleToAction;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.InputListener;

public class ViewEffects {

    /**
     * 心形
     * @param range 缩放幅度
     */
    public static void effectHeart(View actor , float range , float time){
        // Clears every existing action so this pulse becomes the only animation on the view.
        actor.clearActions();
        // With range 0.1 and time 0.5, the view scales to 0.9 over 0.5 and then to 1.1 over 0.5,
        // repeating forever; the first shrink starts from whatever scale the view has now.
        ScaleToAction shrink = actor.action().scaleTo(1 - range, 1 - range, time);
        ScaleToAction grow = actor.action().scaleTo(1 + range, 1 + range, time);
        SequenceAction sequence = actor.action().sequence(shrink, grow);
        actor.addAction(actor.action().forever(sequence));
    }

    /**
     * 循环旋转
     * @param speed 速度
     */
    public static void effectRotate(View actor , float speed){
        actor.clearActions();
        // Turns by speed over a duration of 1, repeated forever, so speed is the amount turned in
        // each cycle.
        RotateByAction rotateBy = actor.action().rotateBy(speed, 1);
        actor.addAction( actor.action().forever(rotateBy));
    }

    /**
     * 点击效果
     */
    public static void effectClick(View actor){
    	actor.addListener(EffectScale.INSTANCE);
    }
    
    public static class EffectScale extends InputListener{
      
    	/**
    	 * The one shared instance keeps no state of its own and reads the view from each event, so
    	 * it can serve every view at once.
    	 */
    	private static final EffectScale INSTANCE = new EffectScale(); 
    	
    	@Override
    	public boolean touchDown(InputEvent event, float x, float y, int pointer,
    			int button) {
    		View actor = event.getTarget();
            ScaleToAction scaleTo = actor.action().scaleTo(1.2f, 1.2f, 0.3f, Interpolation.swingOut);
            // Drops any unfinished scale so the new one starts from the current scale without
            // conflict; a pulse or rotation loop keeps running.
            removeScales(actor);
            actor.addAction(scaleTo);
            actor.playSound("data/sound/click.mp3");
    		// Returning true claims the touch so this listener also receives the matching touchUp.
    		return true;
    	}
    	@Override
    	public void touchUp(InputEvent event, float x, float y, int pointer,
    			int button) {
    		View actor = event.getTarget();
            ScaleToAction scaleTo = actor.action().scaleTo(1f, 1f, 0.3f, Interpolation.swingOut);
            // Cancels a grow from the press that is still running, so the return to scale 1 does
            // not compete with it.
            removeScales(actor);
            actor.addAction(scaleTo);
    	}

    	private static void removeScales(View actor) {
            Array<Action> actions = actor.getActions();
            // Walks backwards so removing the action at i does not shift the entries still to be
            // checked.
            for (int i = actions.size - 1; i >= 0; i--) {
                if (actions.get(i) instanceof ScaleToAction) {
                    actor.removeAction(actions.get(i));
                }
            }
    	}
    }

    /**
     * 弹出
     */
    public static void effectPopup(View actor){
        actor.clearActions();
        // Starting from 0.7 lets swingOut overshoot past 1 before settling, which gives the pop.
        actor.setScale(0.7f, 0.7f);
        ScaleToAction scaleTo = actor.action().scaleTo(1f, 1f, 0.3f, Interpolation.swingOut);
        actor.addAction(scaleTo);
    }
}
