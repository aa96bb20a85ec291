/*
 * Stand-in for the Baidu game statistics SDK (BDGameSDK), which can't be had here.
 * It sends nothing: it records each call with its values in calls, in order, so they can be
 * read back. Like the SDK it refuses an empty app key and any call for an app key that
 * initGame has not been given, and an empty account id.
 */
package com.baidu.mtjstatsdk.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BDGameSDK {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	private static final Set<String> initialized = Collections.synchronizedSet(new HashSet<String>());

	private static void record(String appKey, Object... call) {
		if (!initialized.contains(appKey)) {
			throw new IllegalStateException("BDGameSDK: initGame has not been called for app key " + appKey);
		}
		calls.add(Arrays.asList(call));
	}

	public static void initGame(Context context, String appKey) {
		if (appKey == null || appKey.length() == 0) {
			throw new IllegalArgumentException("BDGameSDK: empty app key");
		}
		initialized.add(appKey);
		calls.add(Arrays.<Object>asList("initGame", context, appKey));
	}

	public static void setOn(Context context, int flag, String appKey) {
		record(appKey, "setOn", context, flag, appKey);
	}

	public static void setAccount(Context context, String accountId, String appKey) {
		if (accountId == null || accountId.length() == 0) {
			throw new IllegalArgumentException("BDGameSDK: empty account id");
		}
		record(appKey, "setAccount", context, accountId, appKey);
	}

	public static void setServer(Context context, String serverId, String appKey) {
		record(appKey, "setServer", context, serverId, appKey);
	}

	public static void onRechargeRequest(String orderId, String productName, double money, int number, int payType, String appKey) {
		record(appKey, "onRechargeRequest", orderId, productName, money, number, payType, appKey);
	}

	public static void onRechargeSuccess(String orderId, String appKey) {
		record(appKey, "onRechargeSuccess", orderId, appKey);
	}

	public static void onUse(String item, int number, String appKey) {
		record(appKey, "onUse", item, number, appKey);
	}

	public static void onPurchase(String item, int number, int unitPrice, String appKey) {
		record(appKey, "onPurchase", item, number, unitPrice, appKey);
	}

	public static void onTaskStart(String taskId, String appKey) {
		record(appKey, "onTaskStart", taskId, appKey);
	}

	public static void onTaskFinished(String taskId, String appKey) {
		record(appKey, "onTaskFinished", taskId, appKey);
	}

	public static void onTaskFailed(String taskId, String reason, String appKey) {
		record(appKey, "onTaskFailed", taskId, reason, appKey);
	}
}
