package com.calvarex.ramboat;

import com.calvarex.gdx.game.scene2d.Game;
import com.calvarex.ramboat.screen.Welcome;

/**
 * The game: loads the saved player data and opens on the welcome screen.
 */
public class RamboatGame extends Game {

	@Override
	protected void onCreate() {
		UserData.load();
		setScreen(new Welcome(this, false));
	}
}
