/*
 * Sends game statistics to the Baidu stats SDK. The constructor maps the SIM operator to a code,
 * stores the key, channel and context, and then runs init. init makes a fixed series of SDK setup
 * calls, each in its own try so that one failure does not skip the rest, and shows a toast if any
 * of them failed. Event methods forward to the SDK with appKey and discard exceptions, so
 * reporting errors never reach the caller. The app name and version helpers read the
 * PackageManager and fall back to defaults when the lookup fails.
 */
package com.calvarex.sdk.baidu.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.baidu.android.bba.common.util.DeviceId;
import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.calvarex.gdx.game.sdk.Stats;

/**
 * 百度统计
 */
public class BaiduStats implements Stats {

	private final String appKey;
	private final String channelId;
	private final Context context;

	private final int operator;// 运营商

	public BaiduStats(Context context, String appKey, String channelId) {
		// Stays 7 when the SIM operator is not one of the listed codes or the lookup throws.
		int operator = 7;// 7中国移动、8中国联通、9中国电信
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = manager.getSimOperator();
			if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
				operator = 7;
			} else if ("46001".equals(simOperator)) {
				operator = 8;
			} else if ("46003".equals(simOperator)) {
				operator = 9;
			}
		} catch (Exception e) {
		}
		// The local variable is needed because a final field cannot be assigned inside the try.
		this.operator = operator;

		this.context = context;
		this.appKey = appKey;
		this.channelId = channelId;
		// init needs context and appKey, so it must run after they are assigned.
		init();
	}

	private void init() {
		// Collects failures from every step, so all the calls are still attempted.
		boolean initResult = true;

		// 初始化游戏
		try {
			BDGameSDK.initGame(context, appKey);
		} catch (Exception e) {
			initResult = false;
		}

		try {
			BDGameSDK.setOn(context, 1, appKey);
		} catch (Exception e) {
			initResult = false;
		}

		try {
			// The device ID serves as the account, so each device counts as one player.
			BDGameSDK.setAccount(context, DeviceId.getDeviceID(context), appKey);
		} catch (Exception e) {
			initResult = false;
		}

		try {
			StatSDKService.setAppChannel(context, channelId, true, appKey);
		} catch (Exception e) {
			initResult = false;
		}

		try {
			StatSDKService.setDebugOn(false, appKey);
		} catch (Exception e) {
			initResult = false;
		}

		try {
			// Name and version are joined with no separator, e.g. "App" + "1.2" gives "App1.2"; a
			// failed lookup adds "".
			String appName = getAppName() + getAppVersionName();
			StatSDKService.setAppVersionName(appName, appKey);
		} catch (Exception e) {
			initResult = false;
		}

		if (!initResult) {
			Toast.makeText(context, "百度统计初始化失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 购买记录
	 * 
	 * @param rmb
	 *            金额
	 * @param name
	 *            产品名称，同时用作服务器名
	 */
	public void pay(double rmb, String name) {
		try {
			// The order ID is the current time in milliseconds, as text.
			String orderId = "" + System.currentTimeMillis();
			String serverId = name;
			// The product name is set as the server, and then the request is reported immediately
			// followed by success, so each call logs one completed purchase.
			BDGameSDK.setServer(context, serverId, appKey);
			BDGameSDK.onRechargeRequest(orderId, name, rmb, 1, operator, appKey);
			BDGameSDK.onRechargeSuccess(orderId, appKey);
		} catch (Exception e) {

		}
	}

	/**
	 * 收费点消费记录
	 * 
	 * @param thingId
	 *            收费点名称
	 * @param number
	 *            消耗数量
	 */
	public void use(String thingId, int number) {
		try {
			// Exceptions are dropped here and in the event methods below, so a failed report is
			// silently lost.
			BDGameSDK.onUse(thingId, number, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * 收费点消费记录,这个实际含义就是：购买道具
	 * 
	 * @param thingId
	 *            收费点名称
	 * @param number
	 *            购买物品的数量
	 * @param unitPrice
	 *            物品单价
	 */
	public void buy(String thingId, int number, int unitPrice) {
		try {
			BDGameSDK.onPurchase(thingId, number, unitPrice, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * 任务记录
	 * 
	 * @param taskId
	 *            任务名称
	 */
	public void taskStart(String taskId) {
		try {
			BDGameSDK.onTaskStart(taskId, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * 通关
	 * 
	 * @param taskId
	 *            任务名称
	 */
	public void taskFinished(String taskId) {
		try {
			BDGameSDK.onTaskFinished(taskId, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * 失败
	 * 
	 * @param taskId
	 *            任务名称
	 * @param reason
	 *            失败原因
	 */
	public void taskFailed(String taskId, String reason) {
		try {
			BDGameSDK.onTaskFailed(taskId, reason, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * onResume统计
	 */
	public void onResume() {
		try {
			StatSDKService.onResume(context, appKey);
		} catch (Exception e) {
		}
	}

	/**
	 * onpause统计
	 */
	public void onPause() {
		try {
			StatSDKService.onPause(context, appKey);
		} catch (Exception e) {
		}
	}

	public String getAppName() {
		String ret = "";
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getApplicationContext().getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// Returns "" if the package lookup or the label load throws.
			ret = pi.applicationInfo.loadLabel(pm).toString();
		} catch (Exception e) {
		}
		return ret;
	}

	public String getAppVersionName() {
		String ret = "";
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getApplicationContext().getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			ret = pi.versionName;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getAppVersionCode() {
		// Falls back to 1000 when the package info can't be read.
		int appVersionCode = 1000;
		try {
			PackageManager pm = context.getPackageManager();
			// 得到该应用的PackageName
			String packageName = context.getApplicationContext().getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			appVersionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return appVersionCode;
	}
}
