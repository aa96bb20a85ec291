/*
 * Payment service that logs each call through Sdk.utils.print and reports every request as
 * succeeded without taking any payment.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.Pay;
import com.calvarex.gdx.game.sdk.Sdk;

public class PayAdapter implements Pay {
	private static final String LNS = "\n";
	private static final String TAG = new StringBuilder(PayAdapter.class.getSimpleName()).append(" : ").toString();

	/**
	 * Always reports pay level 0, and logs that value.
	 */
	public int getPayLevel() {
		Sdk.utils.print(new StringBuilder(TAG).append("getPayLevel").append(LNS).append("return : ").append(0).toString());
		return 0;
	}

	/**
	 * Reads payRequest fields and calls listener directly, so either being null throws a
	 * NullPointerException; the object field is not logged.
	 */
	public void sendPayRequest(PayRequest payRequest, PayResponseListener listener) {
		Sdk.utils.print(new StringBuilder(TAG)
				.append("sendPayRequest").append(LNS)
				.append("handlePayResponse : succeeded").append(LNS)
				.append("index : ").append(payRequest.index).append(LNS)
				.append("name : ").append(payRequest.name).append(LNS)
				.append("rmb : ").append(payRequest.rmb).append(LNS)
				.append("description : ").append(payRequest.description).toString());
		// The listener runs on the caller's thread before sendPayRequest returns.
		listener.handlePayResponse(PayResponse.succeeded);
	}

}
