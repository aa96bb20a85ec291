/*
 * Holds the service instances the game calls through static fields, each starting as the local
 * adapter. The fields are public and non-final, so other implementations can be assigned at
 * startup.
 */
package com.calvarex.gdx.game.sdk;

import com.calvarex.gdx.game.sdk.adapter.AdAdapter;
import com.calvarex.gdx.game.sdk.adapter.GKTPlayAdapter;
import com.calvarex.gdx.game.sdk.adapter.PayAdapter;
import com.calvarex.gdx.game.sdk.adapter.StatsAdapter;
import com.calvarex.gdx.game.sdk.adapter.UtilsAdapter;

public class Sdk {

	/**
	 * The adapters print through Sdk.utils, so utils must stay non-null.
	 */
	public static Ad ad = new AdAdapter();
	public static Pay pay = new PayAdapter();
	public static Stats stats = new StatsAdapter();
	public static Utils utils = new UtilsAdapter();
	public static GKTPlay ktplay = new GKTPlayAdapter();
}
