/*
 * Builds and runs one round of the boat game on top of the layered reflection view. The
 * constructor creates each manager, puts each one in a render layer and sets the reflection band
 * heights. It then lines up five boats, each carrying one rider, and makes the kayak and its rider
 * the active pair. Each unpaused update passes a real or slowed time step to the children and
 * counts down the immunity timer. Hits arrive through onPlayerHurt, which lowers hit points, flags
 * the settlement dialog below 20 percent and, on death, offers a paid revive. Pickups and the
 * missile skill share the same immunity timer.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.sdk.Pay;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.ramboat.Define;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.dialog.Exchange;
import com.calvarex.ramboat.dialog.PayDialog;
import com.calvarex.ramboat.dialog.guide.GView;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.Loading;
import com.calvarex.ramboat.screen.Welcome;
import com.calvarex.ramboat.screen.game.boat.Boat;
import com.calvarex.ramboat.screen.game.boat.BoatCarriage;
import com.calvarex.ramboat.screen.game.boat.BoatKayak;
import com.calvarex.ramboat.screen.game.boat.BoatPirate;
import com.calvarex.ramboat.screen.game.boat.BoatSubmarine;
import com.calvarex.ramboat.screen.game.boat.BoatYacht;
import com.calvarex.ramboat.screen.game.bullet.BulletManager;
import com.calvarex.ramboat.screen.game.enemys.EnemyManager;
import com.calvarex.ramboat.screen.game.fishs.FishsView;
import com.calvarex.ramboat.screen.game.player.Player;
import com.calvarex.ramboat.screen.game.player.Player1Mambo;
import com.calvarex.ramboat.screen.game.player.Player2Rous;
import com.calvarex.ramboat.screen.game.player.Player3Arnold;
import com.calvarex.ramboat.screen.game.player.Player4Han;
import com.calvarex.ramboat.screen.game.player.Player5Jacqueline;
import com.calvarex.ramboat.screen.game.player.PlayerShooters;
import com.calvarex.ramboat.screen.game.scenes.SceneView;
import com.calvarex.ramboat.screen.game.water.WaterView;

/**
 * 游戏全局参考
 */
public class RamboatContext extends ReflectionView implements Disposable{
	public final GameScreen gameScreen;
	
	//多个boat表现层管理
	public final SceneView sceneMgr;
	public final EnemyManager enemyMgr;
	public final BulletManager bulletMgr;
	public final ParticleManager particleMgr;
	public final ItemManager itemMgr;
	public final LevelManager levelMgr;
	public final FishsView fishs;
	public final UiManager uiMgr;
	public final WaterView water;
	
	public boolean start=false;
	public boolean alive=true;
	public float normal_delta=1/60f;
	Array<Boat> boats=new Array<Boat>();

	/**
	 * Counts of the three money pickups collected this round; only onPlayerItem raises them.
	 */
	public int rmb50=0,rmb100=0,rmb200=0;
	/**
	 * The active boat and its rider; every hurt, revive and skill call acts on these two fields.
	 */
	public Boat boat;
	public Player player;
	GView guide;
	

	public RamboatContext(GameScreen gameScreen){
		super(gameScreen);
		this.gameScreen=gameScreen;
		
		itemMgr=new ItemManager(this);
		fishs=new FishsView(this);
		water=new WaterView(this);
		
	    // While the first-run guide is pending, the transition reports false and creates and shows
	    // the guide only once. Otherwise it shows the Exchange dialog if low health set jiesuan,
	    // clears the flag so the dialog appears once per flag, and reports the transition
	    // complete.
	    sceneMgr=new SceneView(this){
			@Override
			public boolean transitionComplete() {
				boolean complete=false;
				if (UserData.firstGuide) {
					if (guide==null) {
						guide=new GView(gameScreen);
						peekView.addView(guide);
					}
				}else{
					if (jiesuan) {
						jiesuan=false;
						addDialog(new Exchange(RamboatContext.this.gameScreen,RamboatContext.this));
					}
					complete=true;
				}
				return complete;
			}
		};
		enemyMgr=new EnemyManager(this);
		bulletMgr=new BulletManager(this);
		particleMgr=new ParticleManager(gameScreen);
		levelMgr=new LevelManager(this);
		uiMgr=new UiManager(this);
	
		// The layer decides how each part is drawn: scene and objects are captured and mirrored,
		// fish go under the reflections, bullets and particles go above the water, and level and
		// UI go in the top layer.
		sceneHasReflection.addView(sceneMgr);
		objectHasReflection.addView(enemyMgr);
		objectHasReflection.addView(itemMgr);
		inTheWater.addView(fishs);
		waterSelf.addView(water);
		onTheWater.addView(bulletMgr);
		onTheWater.addView(particleMgr);
		peekView.addView(levelMgr);
		peekView.addView(uiMgr);
	
		// Pixel heights of the bands that ReflectionView mirrors below the water line; with 145,
		// scene rows 145 to 290 appear flipped in rows 0 to 145.
		sceneReflectionHeight=145;
		objectReflectionHeight=125;

		Loading.finishCurrent(gameScreen, gameScreen, null);
		playMusic(0, "data/music/level.mp3");
		playerHpMax=UserData.playerHp;
		playerHp=playerHpMax;
		uiMgr.updateHp(playerHp, playerHpMax);
			
		BoatKayak kayak=new BoatKayak(this);
		BoatSubmarine submarine=new BoatSubmarine(this);
		BoatPirate pirate=new BoatPirate(this);
		BoatYacht yacht=new BoatYacht(this);
		BoatCarriage carriage=new BoatCarriage(this);
		Player1Mambo mambo=new Player1Mambo(this);
		Player2Rous rous=new Player2Rous(this);
		Player3Arnold arnold=new Player3Arnold(this);
		Player4Han han=new Player4Han(this);
		Player5Jacqueline jacqueline=new Player5Jacqueline(this);
		
		boat=kayak;
		player=mambo;
		
		// Boats are spread from x 80 to 828 around 480, and each holds its rider as a child view,
		// so a rider is drawn with its boat.
		kayak.setX(480-400);
		submarine.setX(480-238);
		pirate.setX(480-56);
		yacht.setX(480+156);
		carriage.setX(480+348);
		kayak.addView(mambo);
		submarine.addView(rous);
		pirate.addView(arnold);
		yacht.addView(han);
		carriage.addView(jacqueline);
		objectHasReflection.addView(kayak);
		objectHasReflection.addView(submarine);
		objectHasReflection.addView(pirate);
		objectHasReflection.addView(yacht);
		objectHasReflection.addView(carriage);
		submarine.setColor(0.5f, 0.5f, 0.5f, 1);
		
		boats.add(kayak);
		boats.add(submarine);
		boats.add(pirate);
		boats.add(yacht);
		boats.add(carriage);
		
		// Brings the item manager to the front of its layer, past the five boats added there after
		// it.
		itemMgr.toFront();
	}
	private float slowMotion;
	boolean jiesuan;
	/**
	 * Starts five seconds of slow motion, which update counts down by real frame time.
	 */
	public void slowMotion(){
		slowMotion=5;
		uiMgr.slow();
	}
	public boolean isSlowMotion(){
		return slowMotion>0;
	}
	/**
	 * Ends slow motion early and notifies the UI only if slow motion was running, so slowEnd is
	 * not sent for an idle timer.
	 */
	public void unSlowMotion(){
		if (slowMotion>0) {
			slowMotion=0;
			uiMgr.slowEnd();
		}
	}
	@Override
	public void update(float delta){
		// While paused nothing advances, not even immunity. In slow motion the children get a
		// fixed 0.003 step whatever the frame time, so at 60 fps the world runs at about a fifth
		// of normal speed. The UI is told when the countdown drops below zero.
		if(!GameScreen.paused){
			normal_delta=delta;
			
			if (slowMotion>0) {
				slowMotion-=delta;
				// slow motion advances the scene by a fixed small step
				super.update(0.003f);
				if (slowMotion<0) {
					uiMgr.slowEnd();
				}
			}else{
				super.update(delta);
			}
			
			// immuneTime also counts down during slow motion at real speed, so invulnerability and
			// skill cooldown are not stretched.
			if (immuneTime>0) {
				immuneTime-=delta;
			}
		}
	}
	
	private int playerHpMax;
	private int playerHp;
	private float immuneTime;
	public void onPlayerHurt(int boatHurt,int power){
		// A hit is ignored while dead, while immune, while a carriage reports itself invincible,
		// or while boat.isHurt() holds, so contacts during that state cost nothing.
		if(!alive || immuneTime>0 || (boat instanceof BoatCarriage&&((BoatCarriage)boat).isInvincible()) || boat.isHurt())
			return;
		
		boat.hurt(boatHurt);
		playerHp-=power;
		// The float multiply avoids integer division: with a max of 100 and 19 left, 0.19 is under
		// 0.2, so the next finished scene transition shows the Exchange dialog.
		if (playerHp*1f/playerHpMax<.2f) {
			jiesuan=true;
		}
		
		// On death, hit points are clamped at zero, the boat stops and boat and rider switch to
		// dying. Four seconds later a pay dialog offers a revive, and closing it returns to the
		// welcome screen.
		if(playerHp<=0){
			playerHp=0;
			alive=false;
			boat.speedNone();
			boat.setBoatStatus(Boat.BoatStatus.dying);
			player.setPlayerStatus(Player.PlayerState.dying);
			particleMgr.show(ParticleManager.EffectType.tx036, 480, 270);
			itemMgr.cutItem();
			
			addAction(action().delay(4, action().run(new Runnable() {
				public void run() {
					addDialog(new PayDialog(gameScreen, Define.pay5){
						@Override
						protected void pay() {
							Sdk.pay.sendPayRequest(Define.pay5, new Pay.PayResponseListener() {
								@Override
								public void handlePayResponse(Pay.PayResponse payResponse) {
									// Only a successful payment acts: it grants the pay5 reward,
									// saves, closes the dialog and then revives, and revive
									// refills hit points from UserData.
									if(payResponse == Pay.PayResponse.succeeded) {
										Define.pay5Get.run();
										UserData.save();
										remove();	
										revive();
										uiMgr.updateToken();
										itemMgr.getItem();
									}
								}
							});
						}
						@Override
						protected void close() {
							Loading.gotoScreen(gameScreen, gameScreen, Welcome.class.getSimpleName());
						}
					});
				}
			})));
		}else{
			if (boat instanceof BoatPirate) {
				((BoatPirate)boat).clearAll();	
			}
		}
		
		// Every counted hit, fatal or not, resets the scene speed cap to 1 and plays a hurt sound
		// chosen by the rider's tag.
		sceneMgr.setSpeedMax(1);
		uiMgr.updateHp(playerHp, playerHpMax);
		playSound("data/sound/hurt"+player.getTag()+".mp3");
	}
	
	/**
	 * Refills hit points from UserData, returns boat and rider to idle, and grants five seconds of
	 * immunity. The tx034 effect attached to the boat is removed after the same five seconds.
	 */
	public void revive(){
		alive=true;
		playerHpMax=UserData.playerHp;
		playerHp=playerHpMax;
		uiMgr.updateHp(playerHp, playerHpMax);
		View missile=particleMgr.createActor(ParticleManager.EffectType.tx034);
		missile.setPosition(0, 0);
		player.setPlayerStatus(Player.PlayerState.idle);
		boat.setBoatStatus(Boat.BoatStatus.idle);
		boat.addView(missile);
		normal_delta=0;
		immuneTime=5;
		missile.addAction(action().delay(5, action().remove()));
		playSound("data/sound/revive.mp3");
	}
	
	public void onPlayerItem(ItemManager.ItemType item) {
		// Pickups after death are ignored. An item other than the three money kinds still plays
		// the effect and sound but changes no count.
		if(!alive)
			return;
		
		switch (item) {
		case rmb50:
			rmb50++;
			break;
		case rmb100:
			rmb100++;
			break;
		case rmb200:
			rmb200++;
			break;
		default:
			break;
		}
		particleMgr.show(ParticleManager.EffectType.tx040, 480, 270);
		playSound("data/sound/getCoin.mp3");
		uiMgr.updateToken();
	}

	//Active Skill
	public boolean missileBomb() {
		// Shares immuneTime with revive: the skill is refused and returns false while any immunity
		// runs. On use it swaps the rider's shooter for homing missiles and sets ten seconds of
		// immunity.
		if(immuneTime>0)
			return false;
		
		View missile=particleMgr.createActor(ParticleManager.EffectType.tx034);
		missile.setPosition(0, 0);
		boat.addView(missile);
		player.setShooter(new PlayerShooters.BulletHomingMissileBombShooter(this));
		immuneTime=10;
		return true;
	}
	public int getLevel() {
		return levelMgr.getLevel();
	}
	public boolean isDeath() {
		return !alive;
	}
	public float getWaveOffset(float x){
		return water.getWaterOffset(x);
	}
}
