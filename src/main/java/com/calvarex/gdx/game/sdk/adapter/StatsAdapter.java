/*
 * Analytics service that keeps nothing: each event becomes the tag and method name followed by one
 * "label : value" line per argument, passed to Sdk.utils.print.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.Sdk;
import com.calvarex.gdx.game.sdk.Stats;

public class StatsAdapter implements Stats {
	private static final String LNS = "\n";
	/**
	 * Prefix "StatsAdapter : " put before each logged method name.
	 */
	private static final String TAG = new StringBuilder(StatsAdapter.class.getSimpleName()).append(" : ").toString();

	public void pay(double rmb, String name) {
		// Example: pay(6.0, "gem") prints "StatsAdapter : pay", then "name : gem", then "rmb :
		// 6.0".
		Sdk.utils.print(new StringBuilder(TAG).append("pay").append(LNS).append("name : ").append(name).append(LNS).append("rmb : ").append(rmb).toString());
	}

	public void use(String thingId, int number) {
		Sdk.utils.print(new StringBuilder(TAG).append("use").append(LNS).append("thingId : ").append(thingId).append(LNS).append("number : ").append(number).toString());
	}

	public void buy(String thingId, int number, int price) {
		// price is logged under the label unitPrice; no total is computed.
		Sdk.utils.print(new StringBuilder(TAG).append("buy").append(LNS).append("thingId : ").append(thingId).append(LNS).append("number : ").append(number).append(LNS).append("unitPrice : ").append(price).toString());
	}

	public void taskStart(String taskId) {
		Sdk.utils.print(new StringBuilder(TAG).append("taskStart").append(LNS).append("taskId : ").append(taskId).toString());
	}

	public void taskFinished(String taskId) {
		Sdk.utils.print(new StringBuilder(TAG).append("taskFinished").append(LNS).append("taskId : ").append(taskId).toString());
	}

	public void taskFailed(String taskId, String error) {
		// The error argument is logged under the label reason.
		Sdk.utils.print(new StringBuilder(TAG).append("taskFailed").append(LNS).append("taskId : ").append(taskId).append(LNS).append("reason : ").append(error).toString());
	}
}
