/*
 * Reports game statistics to the UMGameAgent analytics library through the Stats interface, with
 * each method mapped onto one agent call. The constructor maps the SIM operator code to an int
 * once, then initialises the agent and shows a toast if that throws. Every reporting method
 * swallows exceptions, so tracking never breaks the game.
 */
package newplay.sdk.um.stats;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calvarex.gdx.game.sdk.Stats;
import com.umeng.analytics.game.UMGameAgent;

/**
 * 友盟统计。包含了统计用户充值、道具使用、道具购买、任务接口。
 * 
 */
public class UmStats implements Stats {

	private Context context;
	private final int operator;

	public UmStats(Context context) {
		this.context = context;
		// 5 is kept for unknown codes or a failed lookup, and is also the value for 46000 and
		// 46002.
		int op = 5;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = mTelephonyMgr.getSimOperator();
			if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
				op = 5;
			} else if ("46001".equals(simOperator)) {
				op = 6;
			} else if ("46003".equals(simOperator)) {
				op = 7;
			}
		} catch (Exception e) {
		}
		operator = op;
		try {
			UMGameAgent.init(this.context);
		} catch (Exception ex) {
			Toast.makeText(this.context, "友盟统计初始化失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void pay(double amount, String iapId) {
		try {
			// Quantity is fixed at 1 and rate at 1.0; the stored operator int is the last
			// argument.
			UMGameAgent.pay(amount, iapId, 1, 1.0, this.operator);
		} catch (Exception ex) {
		}
	}

	public void use(String item, int amount) {
		try {
			UMGameAgent.use(item, amount, 1.0);
		} catch (Exception ex) {
		}
	}

	public void buy(String item, int amount, int amountPrice) {
		try {
			// The int price is widened to double for the agent.
			UMGameAgent.buy(item, amount, (double) amountPrice);
		} catch (Exception ex) {
		}
	}

	public void taskStart(String tid) {
		try {
			UMGameAgent.startLevel(tid);
		} catch (Exception ex) {
		}
	}

	public void taskFinished(String tid) {
		try {
			UMGameAgent.finishLevel(tid);
		} catch (Exception ex) {
		}
	}

	public void taskFailed(String tid, String info) {
		try {
			// Only the task id is reported.
			UMGameAgent.failLevel(tid);
		} catch (Exception ex) {
		}
	}

	public void onResume() {
		try {
			UMGameAgent.onResume(context);
		} catch (Exception ex) {
		}
	}

	public void onPause() {
		try {
			UMGameAgent.onPause(context);
		} catch (Exception ex) {
		}
	}
}
