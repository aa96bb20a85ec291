/*
 * Declares a payment service with a pay-level query and a request whose result, succeeded, failed
 * or cancelled, goes to a listener.
 */
package com.calvarex.gdx.game.sdk;

public interface Pay {
	public int getPayLevel();

	public void sendPayRequest(PayRequest payRequest, PayResponseListener listener);

	public interface PayResponseListener {
		public void handlePayResponse(PayResponse response);
	}

	public static enum PayResponse {
		succeeded, failed, cancelled,
	}

	/**
	 * Plain mutable fields; rmb is the amount as a double.
	 */
	public static class PayRequest {
		public int index;
		public String name;
		public double rmb;
		public String description;
		public Object object;
	}
}
