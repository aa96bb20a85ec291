/*
 * Reports game statistics (charges, item use and purchases, task progress and pause/resume) to the
 * GardeviaGA analytics library through the Stats interface. The constructor reads the SIM operator
 * code once into a final label. It then runs each library setup call in its own try block, so one
 * failure does not skip the rest, and shows a single toast if any of them failed. Every reporting
 * method swallows exceptions, so a tracking error never reaches the game.
 */
package newplay.sdk.gardevia.stats;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calvarex.gdx.game.sdk.Stats;
import com.gardevia.android.AccountType;
import com.gardevia.android.LSGAAccount;
import com.gardevia.android.LSGAItem;
import com.gardevia.android.LSGAMission;
import com.gardevia.android.LSGAVirtualCurrency;
import com.gardevia.android.GardeviaGA;

/**
 * 莲子统计。包含了统计用户充值、道具使用、道具购买、任务接口。
 * 
 */
public class GardeviaStats implements Stats {

	private Context context;
	private final String operator;

	public GardeviaStats(Context context) {
		this(context, null, null);
	}

	/**
	 * Appkey and channel must both be non-null for startWithAppKey to run; otherwise that step is
	 * skipped and the other setup steps still run.
	 */
	public GardeviaStats(Context context, String lseedAppkey, String lseedChannel) {
		this.context = context;
		// This default label stays in place when the SIM code matches none of the checked codes,
		// or when the lookup throws.
		String op = "移动";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = mTelephonyMgr.getSimOperator();
			// SIM operator codes are MCC plus MNC strings; 46000 and 46002 give the same label as
			// the default.
			if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
				op = "移动";
			} else if ("46001".equals(simOperator)) {
				op = "联通";
			} else if ("46003".equals(simOperator)) {
				op = "电信";
			}
		} catch (Exception e) {
		}
		operator = op;
		// ok stays true only if every setup step succeeds; any caught failure clears it.
		boolean ok = true;
		try {
			GardeviaGA.init(this.context);
		} catch (Exception ex) {
			ok = false;
		}
		if (lseedAppkey != null && lseedChannel != null) {
			try {
				GardeviaGA.startWithAppKey(lseedAppkey, lseedChannel);
			} catch (Exception ex) {
				ok = false;
			}
		}
		try {
			GardeviaGA.setDebugMode(false);
		} catch (Exception ex) {
			ok = false;
		}
		try {
			GardeviaGA.onCrashLog();
		} catch (Exception ex) {
			ok = false;
		}
		try {
			GardeviaGA.setReportLocation(false);
		} catch (Exception ex) {
			ok = false;
		}
		try {
			LSGAAccount.setAccount(AccountType.ANONYMOUS,
					GardeviaGA.getDeviceID());
		} catch (Exception ex) {
			ok = false;
		}
		if (!ok) {
			Toast.makeText(this.context, "莲子统计初始化失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void pay(double amount, String iapId) {
		try {
			// The current time in milliseconds serves as the order id, which links the request to
			// the success call that follows.
			String order = String.valueOf(System.currentTimeMillis());
			// Currency is fixed as CNY at rate 1.0, and the charge is reported as succeeded at
			// once.
			LSGAVirtualCurrency.onChargeRequest(order, iapId, amount, "CNY", 1.0,
					this.operator);
			LSGAVirtualCurrency.onChargeSuccess(order);
		} catch (Exception ex) {
		}
	}

	public void use(String item, int amount) {
		try {
			LSGAItem.onUse(item, amount);
		} catch (Exception ex) {
		}
	}

	public void buy(String item, int amount, int amountPrice) {
		try {
			LSGAItem.onPurchase(item, amount, (double) amountPrice);
		} catch (Exception ex) {
		}
	}

	public void taskStart(String tid) {
		try {
			LSGAMission.onBegin(tid);
		} catch (Exception ex) {
		}
	}

	public void taskFinished(String tid) {
		try {
			LSGAMission.onCompleted(tid);
		} catch (Exception ex) {
		}
	}

	public void taskFailed(String tid, String info) {
		try {
			LSGAMission.onFailed(tid, info);
		} catch (Exception ex) {
		}
	}

	public void onResume() {
		try {
			GardeviaGA.onResume(context);
		} catch (Exception ex) {
		}
	}

	public void onPause() {
		try {
			GardeviaGA.onPause(context);
		} catch (Exception ex) {
		}
	}
}
