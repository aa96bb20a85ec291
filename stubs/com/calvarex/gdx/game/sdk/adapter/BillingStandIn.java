/*
 * Stand-in for the app store's billing service behind Sdk.pay, which can't be had here.
 * Every request is answered unpaid (failed) on the caller's thread and the pay level is 0;
 * only a test's own call to setPaid(true) makes it answer succeeded.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.Pay;

public class BillingStandIn implements Pay {
	private boolean paid;

	/** For tests only: whether later requests are answered as paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public int getPayLevel() {
		return 0;
	}

	public void sendPayRequest(PayRequest payRequest, PayResponseListener listener) {
		listener.handlePayResponse(paid ? PayResponse.succeeded : PayResponse.failed);
	}
}
