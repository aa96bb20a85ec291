package com.ms.hjhdl.liqu;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.game.sdk.adapter.BillingStandIn;
import com.calvarex.ramboat.RamboatGame;

import newplay.sdk.gardevia.stats.GardeviaStats;

/**
 * Android start: registers the platform statistics and the billing stand-in, then starts the game.
 */
public class AndroidLauncher extends AndroidApplication {

	private GardeviaStats stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initialize, so Sdk.stats is already set when the game's onCreate runs.
		stats = new GardeviaStats(this);
		Sdk.stats = stats;
		Sdk.pay = new BillingStandIn();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new RamboatGame(), config);
	}

	/**
	 * The statistics sessions follow the activity's: resumed here, paused in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		stats.onResume();
	}

	@Override
	protected void onPause() {
		// Statistics pause before the superclass pauses the game, the reverse of onResume, where
		// they resume after it.
		stats.onPause();
		super.onPause();
	}
}
