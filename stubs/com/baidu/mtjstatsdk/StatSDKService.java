/*
 * Stand-in for the Baidu mobile statistics service (StatSDKService), which can't be had here.
 * It sends nothing: it records each call with its values in calls, in order (sessions resumed
 * and paused included), so they can be read back. Like the SDK it refuses an empty app key.
 */
package com.baidu.mtjstatsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatSDKService {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	private static void record(String appKey, Object... call) {
		if (appKey == null || appKey.length() == 0) {
			throw new IllegalArgumentException("StatSDKService: empty app key");
		}
		calls.add(Arrays.asList(call));
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel, String appKey) {
		record(appKey, "setAppChannel", context, channel, saveChannel, appKey);
	}

	public static void setDebugOn(boolean debugOn, String appKey) {
		record(appKey, "setDebugOn", debugOn, appKey);
	}

	public static void setAppVersionName(String versionName, String appKey) {
		record(appKey, "setAppVersionName", versionName, appKey);
	}

	public static void onResume(Context context, String appKey) {
		record(appKey, "onResume", context, appKey);
	}

	public static void onPause(Context context, String appKey) {
		record(appKey, "onPause", context, appKey);
	}
}
