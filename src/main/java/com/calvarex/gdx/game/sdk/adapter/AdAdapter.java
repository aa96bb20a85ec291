/*
 * Ad service that logs each call through Sdk.utils.print and returns false for both actions.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.Ad;
import com.calvarex.gdx.game.sdk.Sdk;

public class AdAdapter implements Ad{
	/**
	 * Prefix "AdAdapter : " put before each logged method name.
	 */
	private static final String TAG = new StringBuilder(AdAdapter.class.getSimpleName()).append(" : ").toString();

	public boolean moreGame() {
		Sdk.utils.print(new StringBuilder(TAG).append("moreGame").toString());
		return false;
	}

	public boolean exitGame() {
		Sdk.utils.print(new StringBuilder(TAG).append("exitGame").toString());

		return false;
	}

}
