/*
 * Runs the in-game screen on a 960x540 viewport, holding a RamboatContext that owns the game world
 * and is exposed to dialogs and the guide. As a Loading listener it starts the level music when
 * the opening transition ends. When a closing transition ends, it switches to the screen whose
 * class name was passed. Back presses are swallowed while a Loading or PayDialog is on top;
 * otherwise they open a PauseDialog.
 */
package com.calvarex.ramboat.screen;

import com.calvarex.gdx.game.scene2d.Game;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.ramboat.dialog.PauseDialog;
import com.calvarex.ramboat.dialog.PayDialog;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class GameScreen extends Screen implements Loading.Listener{
	/**
	 * Static, so it is shared by every instance; each new GameScreen resets it to false.
	 */
	public static boolean paused;
	
	public final RamboatContext mContext;
	
	public GameScreen(Game game) {
		super(game);
		this.setViewportSize(960f, 540f);
		
		mContext = new RamboatContext(this);
		addView(mContext);
		paused =false;
	}

	@Override
	public void onLoadingAppear(String curScreenName) {
	}

	@Override
	public void onLoadingOpened(String curScreenName) {
		playMusic(0, "data/music/level.mp3");
	}

	@Override
	public void onLoadingClosed(String nextScreenName) {
		// The info string is a screen class name. Welcome is made with showLoading true, so it
		// plays the opening half of the transition; GameScreen makes a fresh screen, which
		// restarts the level.
		if(Welcome.class.getSimpleName().equals(nextScreenName)){
			setScreen(new Welcome(getGame(), true));
		}else if(GameScreen.class.getSimpleName().equals(nextScreenName)){
			setScreen(new GameScreen(getGame()));
		}
	}
	
	@Override
	public void updateScreen(float delta) {
		super.updateScreen(delta);
	}
	
	@Override
	public boolean keyBack() {
		// Only the top dialog is checked. Returning true consumes the back press, so a transition
		// or payment can't be interrupted.
		View root = getDialogRoot().getFront();
		if (root != null && root instanceof Loading) {
			return true;
		} else if (root != null && root instanceof PayDialog) {
			return true;
		} else {
			return super.keyBack();
		}
	}

	@Override
	public boolean backable() {
		// Returns true after adding the pause dialog. It passes the inverse of the context's start
		// flag to the dialog.
		addDialog(new PauseDialog(this, !mContext.start));
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		mContext.dispose();
	}
}
