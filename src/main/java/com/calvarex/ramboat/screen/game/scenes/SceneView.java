package com.calvarex.ramboat.screen.game.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.actions.FloatAction;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;

/**
 * Background view that draws the current scene and, during a change of scene, a second transition
 * scene framed by cave walls and pillars sliding across the screen. gotoNextScene queues a
 * sequence: the transition scene's x eases from launch to center over 2.5 seconds. The movement
 * action then swaps in the requested scene once its assets finish loading, and x eases from center
 * to finish. While any action runs, the transition scene and covers are updated and drawn. Speed
 * scale changes go to both scenes, and wave colours go to the water.
 */
public class SceneView extends View {
	
	/**
	 * Walls sit at -588 and 1440 relative to the transition scene's x. The pillars are at -274
	 * (314 in from the left wall) and 1292 (148 in from the right wall).
	 */
	private static final int offset = 588;
	private static final int length = 1440;
	
	private static final int center = -294;
	private static final int launch = 1548;
	private static final int finish = -2028;
	
	private static final int wallLx = -offset;
	private static final int wallRx = +length;
	
	private static final int pillLx = wallLx + 314;
	private static final int pillRx = wallRx - 148;
	
	/**
	 * sceneIndex is the requested scene and currentIndex the one loaded. They differ only from
	 * gotoNextScene until the first movement update.
	 */
	private int sceneIndex = 1;
	private int currentIndex = 1;
	
	private Sprite coverWallLeft;
	private Sprite coverPillarLeft;
	
	private Sprite coverWallRight;
	private Sprite coverPillarRight;
	
	private float speedScale = 1F;
	
	private Scene currentScene;
	private final Scene transitionScene;
	
	private final RamboatContext mContext;
	
	public SceneView(RamboatContext context) {
		super(context.gameScreen);
		setTouchable(Touchable.none);
		mContext = context;
		currentScene = new Scene(this, 1);
		// Scene 2 is always the transition scene and is never disposed, as disposeScene shows.
		transitionScene = new Scene(this, 2);
		currentScene.complete();
		transitionScene.complete();
		caveCoverComplete();
		
		// Only the transition scene's strips are laid out over 1440. The current scene keeps
		// Layer's default length.
		transitionScene.setLength(length);
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// The starting colour is set directly, with no tween, unlike sceneChange.
				mContext.water.setColor(currentScene.waveColor);
			}
		});
	}
	
	public void caveCoverComplete() {
		TextureAtlas cover = getTextureAtlas(SceneDatas.getScenePath() + "images/caveCover.txt");
		
		coverWallLeft = cover.createSprite("transitionCover", 1);
		coverWallRight = cover.createSprite("transitionCover", 1);
		
		coverPillarLeft = cover.createSprite("transitionCover", 2);
		coverPillarRight = cover.createSprite("transitionCover", 2);
		
		// Scales to 540 tall while keeping the aspect ratio: a 200x1080 region gives a ratio of 2
		// and a size of 100x540. The right sprite copies the left's size since both come from the
		// same region.
		float ratioWall = coverWallLeft.getHeight() / 540F;
		coverWallLeft.setSize(coverWallLeft.getWidth() / ratioWall, 540F);
		coverWallRight.setSize(coverWallLeft.getWidth(), 540F);
		
		float ratioPillar = coverPillarLeft.getHeight() / 540F;
		coverPillarLeft.setSize(coverPillarLeft.getWidth() / ratioPillar, 540F);
		coverPillarRight.setSize(coverPillarLeft.getWidth(), 540F);
		
		// The right copies are mirrored horizontally so they face inward.
		coverWallRight.flip(true, false);
		coverPillarRight.flip(true, false);
	}
	
	@Override
	public void render(ImageRenderer renderer, float parentAlpha) {
		// Scenes and walls are drawn first, then the pillars on top as foreground.
		renderScene(renderer, parentAlpha);
		renderCover(renderer, parentAlpha);
	}
	
	public void renderScene(Batch batch,float parentAlpha) {
		currentScene.render(batch);
		if (hasActions()) {
			transitionScene.render(batch);
			//cave cover in footer transitionScene
			float offset = transitionScene.getX();
			// The walls track the transition scene's x so they frame it as it slides.
			coverWallLeft.setX(wallLx + offset);
			coverWallRight.setX(wallRx + offset);
			
			coverWallLeft.draw(batch);
			coverWallRight.draw(batch);
		}
	}
	
	public void renderCover(Batch batch,float parentAlpha) {
		// foreground
		if (hasActions()) {
			float offset = transitionScene.getX();
			coverPillarLeft.setX(pillLx + offset);
			coverPillarRight.setX(pillRx + offset);
			
			coverPillarLeft.draw(batch);
			coverPillarRight.draw(batch);
		}
	}
	

	@Override
	public void update(float delta) {
		// Actions advance only inside super.update, so the whole transition pauses while the game
		// is not started or the player is dead.
		if (mContext.start && mContext.alive) {
			super.update(delta);
			currentScene.update(delta);
			if (hasActions()) {
				transitionScene.update(delta);
			}
		}
	}
	
	public boolean isTransition() {
		return hasActions();
	}
	
	public int getSceneIndex() {
		return sceneIndex;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public boolean gotoNextScene(int index) {
		// A request made during a running transition is ignored and reported as false.
		if (hasActions()) {
			return false;
		}
		
		sceneIndex = index;
		
		//change wave sprite batch color when over the next scene process
		
		sceneChange(transitionScene);
		// The transition starts off the right edge at 1548, holds at -294 and ends at -2028. At
		// that point the right wall is at 1440 - 2028 = -588.
		transitionScene.setX(launch);
		
		SequenceAction action = action().sequence();
		
		Action startCave = action().floatTo(launch,center,adapter,2.5F,Interpolation.pow2);
		Action stopCave = action().floatTo(center,finish,adapter,2.5F,Interpolation.pow2);
		
		action.addAction(startCave);
		// movement blocks the sequence: it returns false until transition() reports done, so the
		// cave holds at center while the new scene loads.
		action.addAction(movement);
		action.addAction(stopCave);
		addAction(action);
		return true;
	}
	
	public void setSpeedMax(float scale) {
		speedScale = scale;
		// On a scene that is not yet complete this is a no-op, which is why transition() reapplies
		// the scale after complete.
		transitionScene.scaleSpeed(speedScale);
		currentScene.scaleSpeed(speedScale);
	}
	
	public void addSpeed() {
		// Steps up by 0.05 and is capped at 2, so 1.98 becomes 2.0 rather than 2.03. cutSpeed
		// steps down by 0.01 and is floored at 1.
		speedScale += 0.05F;
		if (speedScale >= 2F) {
			speedScale = 2F;
		}
		setSpeedMax(speedScale);
	}
	
	public void cutSpeed() {
		speedScale -= 0.01F;
		if (speedScale <= 1F) {
			speedScale = 1F;
		}
		setSpeedMax(speedScale);
	}
	
	/**
	 * Receives each interpolated value from the floatTo actions and moves all transition layers to
	 * it.
	 */
	private final FloatAction.FloatAdapter adapter = new FloatAction.FloatAdapter() {
		@Override
		public void floatChanged(float v) {
			transitionScene.setX(v);
		}
	};
	
	private Action movement = new Action() {
		@Override
		public boolean update(float delta) {
			return transition();
		}
	};

	public boolean transition() {
		// On the first call only, this disposes the old scene and starts loading the new one.
		// Updating currentIndex makes later calls skip this block. A request for the scene already
		// shown reloads nothing.
		if(currentIndex != sceneIndex){
			disposeScene(currentScene);
			currentScene = new Scene(this, sceneIndex);
			currentScene.prepare();
			currentIndex = sceneIndex;
		}
		
		// transitionComplete always returns true, so this waits only on asset loading.
		if (transitionComplete() && getAssetSystem().isFinishLoading()) {
			currentScene.complete();
			// The new layers start at their base data speed, so the current scale is applied
			// again.
			currentScene.scaleSpeed(speedScale);
			//change wave sprite batch color when over the next scene process
			
			sceneChange(currentScene);
			return true;
		}
		
		return false;
	}
	
	public boolean transitionComplete() {
		return true;
	}
	
	public void sceneChange(Scene scene) {
		// Clearing the water's actions stops any earlier colour tween before the 3-second tween to
		// this scene's wave colour. This is called once toward the transition colour and again
		// after the swap.
		mContext.water.clearActions();
		mContext.water.addAction(action().color(scene.waveColor, 3F));
	}
	
	private void disposeScene(Scene scene) {
		// The shared transition scene is kept alive while replaced current scenes are disposed.
		if (scene != transitionScene) {
			scene.dispose();
		}
	}
}
