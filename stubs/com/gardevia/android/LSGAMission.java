/*
 * Stand-in for the Gardevia SDK's mission events (LSGAMission), which can't be had here.
 * It sends nothing: it records each event with its values in calls so they can be read back,
 * and refuses events told before GardeviaGA.init.
 */
package com.gardevia.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LSGAMission {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	public static void onBegin(String missionId) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onBegin", missionId));
	}

	public static void onCompleted(String missionId) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onCompleted", missionId));
	}

	public static void onFailed(String missionId, String cause) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onFailed", missionId, cause));
	}
}
