/*
 * Walks the player through a first-play tutorial as a chain of steps, each started only by the
 * previous one, beginning in the constructor. Each step clears the particle hints of the step
 * before, shows its own hint and adds a polling action on this group that watches the shared game
 * context (boat position, enemy manager, item manager). When the step's goal is met, the poll
 * starts the next step and returns true so it is not run again. The last step removes the group
 * and saves that the guide is done.
 */
package com.calvarex.ramboat.dialog.guide;

import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.views.ParticleView;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.game.ItemManager;
import com.calvarex.ramboat.screen.game.enemys.EnemyBox;
import com.calvarex.ramboat.screen.game.enemys.EnemyPawn;

public class GView extends ViewGroup {
	String path ="data/gview/";
	GameScreen screen;
	
	public GView(GameScreen screen) {
		super(screen);
		this.screen =screen;
		step1();
	}
	//向右走
	private void step1(){
		ParticleView view = new ParticleView(getScreen());
		view.play("data/pe/right.pe");
		view.setPosition(870, 110);
		addView(view);
		
		addAction(new Action(){
			@Override
			public boolean update(float delta) {
				if(screen.mContext.boat.getX()>=800){
					step2();
					return true;
				}
				return false;
			}
		});
	}
	//向左走
	private void step2(){
		clearChildren();
		ParticleView view = new ParticleView(getScreen());
		view.play("data/pe/left.pe");
		view.setPosition(160, 110);
		addView(view);
		
		addAction(new Action(){
			@Override
			public boolean update(float delta) {
				if(screen.mContext.boat.getX()<=160){
					step3();
					return true;
				}
				return false;
			}
		});
	}
	
	//上
	private void step3(){
		clearChildren();
		ParticleView view = new ParticleView(getScreen());
		view.play("data/pe/up.pe");
		view.setPosition(480, 160);
		addView(view);
		
		EnemyPawn enemy1 = screen.mContext.enemyMgr.newGuideEnemyParachute();
		EnemyPawn enemy2 = screen.mContext.enemyMgr.newGuideEnemyParachute();
		EnemyPawn enemy3 = screen.mContext.enemyMgr.newGuideEnemyParachute();
		EnemyPawn enemy4 = screen.mContext.enemyMgr.newGuideEnemyParachute();
		EnemyPawn enemy5 = screen.mContext.enemyMgr.newGuideEnemyParachute();
		enemy1.setPosition(450, 480);
		enemy2.setPosition(560, 480);
		enemy3.setPosition(670, 480);
		enemy4.setPosition(780, 480);
		enemy5.setPosition(890, 480);
		
		addAction(new Action(){
			@Override
			public boolean update(float delta) {
				// Waits for the boat to have no actions as well as no enemies, so the next step
				// does not begin while the boat is still moving.
				if(screen.mContext.enemyMgr.isNoneEnemy() && !screen.mContext.boat.hasActions()){
					step4();
					return true;
				}
				return false;
			}
		});
		
	}
	//用船击打
	private void step4(){
		clearChildren();
		final EnemyBox box = screen.mContext.enemyMgr.newEnemyBox();
		// After 3 seconds this clears every action on the box, this delayed one included, so the
		// box stops where it is.
		box.addAction(action().delay(3, action().run(new Runnable() {
			@Override
			public void run() {
				box.clearActions();
			}
		})));
		box.setHealthPoint(200f);
		ParticleView view = new ParticleView(getScreen());
		view.setTransform(true);
		view.play("data/pe/jump_atk.pe");
		view.setPosition(box.getX()+35, box.getY()-100);
		addView(view);
		// Keeps the hint 35 to the right of the box and 100 below it. It never returns true, so it
		// runs until clearChildren in the next step removes the view.
		view.addAction(new Action(){
			@Override
			public boolean update(float delta) {
				getTarget().setPosition(box.getX()+35, box.getY()-100);
				return false;
			}
		});
		addAction(new Action(){
			@Override
			public boolean update(float delta) {
				if(screen.mContext.enemyMgr.isNoneEnemy()){
					step5();
					return true;
				}
				return false;
			}
		});
	}
	
	//获得金钱
	private void step5(){
		clearChildren();
		addAction(new Action(){
			@Override
			public boolean update(float delta) {
				if(screen.mContext.itemMgr.hasChildren()){
					final ItemManager.ItemView item = (ItemManager.ItemView)screen.mContext.itemMgr.getFront();
					item.setItemType(ItemManager.ItemType.rmb50);
					// Any action on the item is cleared after 2.5 seconds, which leaves the item
					// in place to be picked up.
					item.addAction(action().delay(2.5f, action().run(
							new Runnable() {
								@Override
								public void run() {
									item.clearActions();
								}
							})));
					ParticleView view = new ParticleView(getScreen());
					view.setTransform(true);
					view.play("data/pe/getP.pe");
					addView(view);
					view.addAction(new Action() {
						@Override
						public boolean update(float delta) {
							getTarget().setPosition(item.getX()+35, item.getY()-50);
							return false;
						}
					});
					// Added from inside the first poll, which then returns true, so only this
					// second poll goes on to step 6.
					addAction(new Action() {
						@Override
						public boolean update(float delta) {
							if(!screen.mContext.itemMgr.hasChildren()){
								step6();
								return true;
							}
							return false;
						}
					});
					return true;
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Shows a hint at 725,475 for 3 seconds, then goes on with no player action needed.
	 */
	private void step6(){
		clearChildren();
		
		ParticleView view = new ParticleView(getScreen());
		view.play("data/pe/showP.pe");
		view.setPosition(725, 475);
		addView(view);
		
		addAction(action().delay(3, action().run(new Runnable() {
			@Override
			public void run() {
				step7();
			}
		})));
	}
	
	private void step7(){
		clearChildren();
		
		// Places a rmb50 item at 480,480 with its isGet flag cleared and a hint that follows it;
		// once the item list is empty the guide ends.
		final ItemManager.ItemView item = screen.mContext.itemMgr.addItem(ItemManager.ItemType.rmb50, 480, 480);
		
		ParticleView view = new ParticleView(getScreen());
		view.setTransform(true);
		view.play("data/pe/fadeP.pe");
		addView(view);
		item.isGet = false;
		
		view.addAction(new Action() {
			@Override
			public boolean update(float delta) {
				getTarget().setPosition(item.getX()+35, item.getY()-50);
				return false;
			}
		});
		
		addAction(new Action() {
			@Override
			public boolean update(float delta) {
				if(!screen.mContext.itemMgr.hasChildren()){
					remove();
					// Sets firstGuide to false and saves it, so the state persists beyond this
					// screen.
					UserData.firstGuide =false;
					UserData.save();
					return true;
				}
				return false;
			}
		});
	}

}
