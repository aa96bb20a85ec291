/*
 * Stand-in for the Gardevia SDK's charge events (LSGAVirtualCurrency), which can't be had here.
 * It sends nothing: it records each event with its values in calls so they can be read back,
 * and refuses events told before GardeviaGA.init.
 */
package com.gardevia.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LSGAVirtualCurrency {
	/** Every call told, as its name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onChargeRequest", orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType));
	}

	public static void onChargeSuccess(String orderId) {
		GardeviaGA.checkInit();
		calls.add(Arrays.<Object>asList("onChargeSuccess", orderId));
	}
}
