/*
 * Stand-in for the Gardevia analytics SDK's entry class (GardeviaGA), which can't be had here.
 * It sends nothing: it records each call with its values in calls, in order (sessions resumed
 * and paused included), so they can be read back. Like the SDK it refuses an empty app key and
 * every call made before init; the device id is the device's Android id.
 */
package com.gardevia.android;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GardeviaGA {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	private static Context context;

	/** Refuses a call of the SDK made before init. */
	static void checkInit() {
		if (context == null) {
			throw new IllegalStateException("GardeviaGA: called before init");
		}
	}

	private static void record(Object... call) {
		checkInit();
		calls.add(Arrays.asList(call));
	}

	public static void init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("GardeviaGA: no context");
		}
		GardeviaGA.context = context.getApplicationContext();
		calls.add(Arrays.<Object>asList("init", context));
	}

	public static void startWithAppKey(String appKey, String channel) {
		if (appKey == null || appKey.length() == 0) {
			throw new IllegalArgumentException("GardeviaGA: empty app key");
		}
		record("startWithAppKey", appKey, channel);
	}

	public static void setDebugMode(boolean debug) {
		record("setDebugMode", debug);
	}

	public static void onCrashLog() {
		record("onCrashLog");
	}

	public static void setReportLocation(boolean report) {
		record("setReportLocation", report);
	}

	public static String getDeviceID() {
		checkInit();
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onResume(Context context) {
		record("onResume", context);
	}

	public static void onPause(Context context) {
		record("onPause", context);
	}
}
