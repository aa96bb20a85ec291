/*
 * Starts the game in a 960x540 LWJGL3 desktop window titled "Boat Game", after registering
 * BillingStandIn as the SDK's pay handler.
 */
package com.calvarex.ramboat;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.game.sdk.adapter.BillingStandIn;

/**
 * Desktop start: a 960x540 window, run with assets/ as working directory.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		// This is set before the application is built, so the handler is in place when the game's
		// onCreate runs.
		Sdk.pay = new BillingStandIn();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Boat Game");
		config.setWindowedMode(960, 540);
		new Lwjgl3Application(new RamboatGame(), config);
	}
}
