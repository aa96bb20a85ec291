/*
 * Stand-in for the Gardevia SDK's item events (LSGAItem), which can't be had here.
 * It sends nothing: it records each event with its values in calls so they can be read back,
 * and refuses events told before GardeviaGA.init.
 */
package com.gardevia.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LSGAItem {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	public static void onUse(String item, int number) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onUse", item, number));
	}

	public static void onPurchase(String item, int number, double price) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onPurchase", item, number, price));
	}
}
