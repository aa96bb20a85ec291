/*
 * Stand-in for the Baidu SDK's device id utility, which can't be had here.
 * It answers the device's Android id as the system settings hold it (null when there is none).
 */
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
