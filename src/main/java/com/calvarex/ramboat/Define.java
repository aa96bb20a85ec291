package com.calvarex.ramboat;

import com.calvarex.gdx.game.sdk.Pay;

/**
 * The offers of the game: each request's index picks the des&lt;index&gt;.png PayDialog shows, and
 * each payNGet is what a paid payN grants.
 */
public class Define {
	/**
	 * Each request's index matches its payN and payNGet.
	 */
	public static final Pay.PayRequest pay1 = request(1, "Rous", 4, "Unlock Rous");
	public static final Pay.PayRequest pay2 = request(2, "Arnold", 6, "Unlock Arnold");
	public static final Pay.PayRequest pay3 = request(3, "Han", 8, "Unlock Han");
	public static final Pay.PayRequest pay4 = request(4, "Jacqueline", 10, "Unlock Jacqueline");
	public static final Pay.PayRequest pay5 = request(5, "Revive", 2, "Revive with more HP and keep the coins");
	public static final Pay.PayRequest pay6 = request(6, "HP", 4, "Raise HP and refill it");

	/**
	 * unlock(n) sets UserData.player[n]; that array has slots 0 to 4, so these tags stay within
	 * it.
	 */
	public static final Runnable pay1Get = unlock(1);
	public static final Runnable pay2Get = unlock(2);
	public static final Runnable pay3Get = unlock(3);
	public static final Runnable pay4Get = unlock(4);
	/** The revive offer raises the max HP that its caller's revive rereads. */
	public static final Runnable pay5Get = raiseHp(50);
	/**
	 * Adds to the saved max HP on every purchase with no upper limit: two purchases add 200.
	 */
	public static final Runnable pay6Get = raiseHp(100);

	private static Pay.PayRequest request(int index, String name, double rmb, String description) {
		Pay.PayRequest request = new Pay.PayRequest();
		request.index = index;
		request.name = name;
		request.rmb = rmb;
		request.description = description;
		return request;
	}

	private static Runnable unlock(final int player) {
		return new Runnable() {
			@Override
			public void run() {
				UserData.player[player] = true;
				// Saved at once, so a paid unlock is kept even if the app closes before the next
				// pause.
				UserData.save();
			}
		};
	}

	private static Runnable raiseHp(final int hp) {
		return new Runnable() {
			@Override
			public void run() {
				UserData.playerHp += hp;
				UserData.save();
			}
		};
	}
}
