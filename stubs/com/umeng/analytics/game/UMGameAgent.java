/*
 * Stand-in for the Umeng game analytics SDK (UMGameAgent), which can't be had here.
 * It sends nothing: it records each call with its values in calls, in order (sessions resumed
 * and paused included), so they can be read back. Like the SDK, init takes the app key from the
 * application's UMENG_APPKEY meta-data and refuses an empty one, and every other call made
 * before a successful init is refused.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	private static String appKey;

	private static void record(Object... call) {
		if (appKey == null) {
			throw new IllegalStateException("UMGameAgent: called before init");
		}
		calls.add(Arrays.asList(call));
	}

	public static void init(Context context) {
		Bundle metaData = context.getApplicationInfo().metaData;
		String key = metaData == null ? null : metaData.getString("UMENG_APPKEY");
		if (key == null || key.length() == 0) {
			throw new IllegalStateException("UMGameAgent: empty app key (UMENG_APPKEY meta-data)");
		}
		appKey = key;
		calls.add(Arrays.<Object>asList("init", context, key));
	}

	public static void pay(double money, String item, int number, double price, int source) {
		record("pay", money, item, number, price, source);
	}

	public static void use(String item, int number, double price) {
		record("use", item, number, price);
	}

	public static void buy(String item, int number, double price) {
		record("buy", item, number, price);
	}

	public static void startLevel(String level) {
		record("startLevel", level);
	}

	public static void finishLevel(String level) {
		record("finishLevel", level);
	}

	public static void failLevel(String level) {
		record("failLevel", level);
	}

	public static void onResume(Context context) {
		record("onResume", context);
	}

	public static void onPause(Context context) {
		record("onPause", context);
	}
}
