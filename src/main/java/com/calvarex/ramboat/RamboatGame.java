package com.calvarex.ramboat;

import com.calvarex.gdx.game.scene2d.Game;
import com.calvarex.ramboat.screen.Welcome;

/**
 * The game: loads the saved player data, opens on the welcome screen, and saves the data when
 * paused (what the game changes without saving, such as exchange chips, is kept then).
 */
public class RamboatGame extends Game {

	@Override
	protected void onCreate() {
		// Loaded before the first screen, so that screen reads the saved values.
		UserData.load();
		setScreen(new Welcome(this, false));
	}

	@Override
	protected void onPause() {
		UserData.save();
	}
}
