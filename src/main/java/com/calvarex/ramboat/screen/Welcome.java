/*
 * Title screen: slides in the two UI parts and, after one second, flashes white to reveal the
 * logo. From 1.5 s on, a tap anywhere starts a closing Loading transition toward GameScreen. It
 * also queues every mp3 in data/sound into the asset system. When the transition closes, it waits
 * for those loads to finish before switching screen. If told to, it first plays the opening half
 * of a transition, as when arriving from a game.
 */
package com.calvarex.ramboat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.calvarex.gdx.game.scene2d.Game;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.actions.Action;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;
import com.calvarex.gdx.game.scene2d.views.ParticleView;

public class Welcome extends Screen implements Loading.Listener{
	
	public Welcome(final Game game, boolean showLoading) {
		super(game);
		setViewportSize(960, 540);
		String uiPath ="data/ui/Welcome.json";
		UiParser parser =new UiParser(this);
		UiWidget root =parser.parseWidgetByJson(uiPath);
		addView(root);
		final View p1 =findViewByName("p1");
		final View p2 =findViewByName("p2");
		final View logo =findViewByName("logo");
		final ParticleView view = new ParticleView(this);
		// Moved 400 px off to the left and slid back over 0.3 s, so it ends at its layout
		// position.
		p1.moveBy(-400, 0);
		p1.addAction(action().moveBy(400, 0, 0.3f));
		
		// Net move is 50 px down from the layout. After 0.9 s it bobs 10 px up and back, 1.6 s per
		// cycle, forever.
		p2.moveBy(400, -50);
		p2.addAction(action().moveBy(-400, 0, 0.3f));
		p2.addAction(action().delay(0.9f, action().forever(action().sequence(
				action().moveBy(0, 10, 0.8f),
				action().moveBy(0, -10, 0.8f)
				))));
		logo.setVisible(false);
		
		view.addAction(action().delay(0.6f, action().run(new Runnable() {
			@Override
			public void run() {
				view.setPosition(logo.getX() + 5, logo.getY() +30);
				view.play("data/pe/transform.p");
			}
		})));
		addView(view);
		
		// Runs once, since update returns true. A full-screen white layer fades out over 0.8 s,
		// then shows the logo and removes itself.
		getRoot().addAction(action().delay(1.0f, new Action(){
			@Override
			public boolean update(float delta) {
				UiColorRegion white =new UiColorRegion(Welcome.this, 1, 1, 1, 1);
				white.setSize(960, 540);
				addView(white);
				white.addAction(action().sequence(
						action().fadeOut(0.8f),
						action().show(logo),
						action().remove()
						));
				return true;
			}
		}));
		
		
		final ParticleView view2 =new ParticleView(this);
		view2.setPosition(480, 40);
		view2.play("data/pe/ui_touchcontinue.p");
		addView(view2);
		view2.setVisible(false);
		view2.addAction(action().delay(0.9f, action().show()));
		
		getRoot().addAction(action().delay(1.5f, action().run(new Runnable() {
			@Override
			public void run() {
				// Sized to the full 960x540 viewport before the listener is attached, so the tap
				// area covers the screen. The 1.5 s delay keeps taps from acting during the intro.
				getRoot().setSize(960, 540);
				getRoot().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, View target, float x, float y) {
						Loading.gotoScreen(Welcome.this, Welcome.this, GameScreen.class.getSimpleName());
					}
				});
			}
		})));
		
		ParticleView view3 =new ParticleView(this);
		view3.setPosition(480, 40);
		view3.play("data/pe/ui.pe");
		view3.setAutoLoopListener();
		addView(view3);
		
		view2.setVisible(false);
		view2.addAction(action().delay(0.9f,action().show()));
		
		if(showLoading){
			Loading.finishCurrent(this,this,"loading");
		}

		playMusic(0, "data/music/menu.mp3");
		
		FileHandle[] list = Gdx.files.internal("data/sound").list(".mp3");
		// Queued only; loading goes on in the background and is checked in onLoadingClosed.
		for (FileHandle fileHandle : list) {
			String path =fileHandle.path();
			Gdx.app.log("loadSound", path);
			getAssetSystem().load(Sound.class, path);
		}
	}
	
	@Override
	public void onLoadingAppear(String info) {
	}

	@Override
	public void onLoadingOpened(String info) {
	}

	@Override
	public void onLoadingClosed(final String info) {
		// Adds the poll only if no action is already pending on the prompt root, so repeated
		// closes don't stack pollers. The poll waits each frame until every queued asset has
		// loaded. It switches to GameScreen only when info names it; otherwise it just ends.
		if(!getPromptRoot().hasActions()){
			getPromptRoot().addAction(new Action() {
				@Override
				public boolean update(float delta) {
					if(getAssetSystem().isFinishLoading()){
						if(GameScreen.class.getSimpleName().equals(info)){
							setScreen(new GameScreen(getGame()));
						}
						return true;
					}
					return false;
				}
			});
		}
	}
	
	public interface IdAdapter {
		String getId();
	}
}
