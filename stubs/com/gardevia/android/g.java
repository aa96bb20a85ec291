/*
 * Stand-in for the Gardevia SDK's event sender (g), which can't be had here.
 * It sends nothing: it records each event with its properties in events so they can be read
 * back, and refuses events told before GardeviaGA.init.
 */
package com.gardevia.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class g {
	/** Every event told, as its id, a copy of its properties and its flag. */
	public static final List<List<Object>> events = Collections.synchronizedList(new ArrayList<List<Object>>());

	static void onEvent(String eventId, Map<String, String> props, boolean flag) {
		GardeviaGA.checkInit();
		events.add(Arrays.<Object>asList(eventId, new HashMap<String, String>(props), flag));
	}
}
