/*
 * Builds BaiduStats on a Robolectric application and checks what reaches the Baidu SDK, read back
 * from the call lists its classes fill: the init sequence, each Stats event with its arguments,
 * session resume and pause, and a failed init step. Every SDK call carries the app key "bd-key" as
 * its last argument. The SIM operator, set through the telephony shadow, decides the pay type sent
 * with each recharge.
 */
package com.calvarex.sdk.baidu.stats;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.calvarex.gdx.game.sdk.Stats;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaiduStatsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Android id stored here is what the wrapper reports as the account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The call lists are static and outlive a test, so each test starts them empty.
        BDGameSDK.calls.clear();
        StatSDKService.calls.clear();
    }

    private void sim(String code) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(code);
    }

    /** Init reports the device as account, the channel, and the app name and version from the manifest. */
    @Test
    public void initReportsDeviceChannelAndAppNameWithVersion() {
        new BaiduStats(app, "bd-key", "store");
        assertEquals(asList(asList("initGame", app, "bd-key"), asList("setOn", app, 1, "bd-key"),
                asList("setAccount", app, "device-1", "bd-key")), BDGameSDK.calls);
        // The version name is the app name followed by the manifest version with no separator, as
        // "Boat Game" plus "1.0".
        assertEquals(asList(asList("setAppChannel", app, "store", true, "bd-key"), asList("setDebugOn", false, "bd-key"),
                asList("setAppVersionName", "Boat Game1.0", "bd-key")), StatSDKService.calls);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void callsReachTheSdkWithTheOperatorOrderAndValues() {
        sim("46001");
        Stats stats = new BaiduStats(app, "bd-key", "store");
        // Init's calls are dropped so the list holds only the events below.
        BDGameSDK.calls.clear();
        long before = System.currentTimeMillis();
        stats.pay(6.0, "pay3");
        // The first pay call is setServer; argument 1 of the second call, onRechargeRequest, is
        // the order id.
        String order = (String) BDGameSDK.calls.get(1).get(1);
        // The order id is the current time in milliseconds, taken during pay.
        assertTrue(Long.parseLong(order) >= before && Long.parseLong(order) <= System.currentTimeMillis());
        stats.use("bomb", 2);
        stats.buy("bomb", 3, 5);
        stats.taskStart("level1");
        stats.taskFinished("level1");
        stats.taskFailed("level2", "sunk");
        // One pay makes three calls: setServer with the pay id; the recharge request with order,
        // pay id, amount, 1 and pay type 8 for operator 46001; then success with the same order.
        assertEquals(asList(asList("setServer", app, "pay3", "bd-key"),
                asList("onRechargeRequest", order, "pay3", 6.0, 1, 8, "bd-key"), asList("onRechargeSuccess", order, "bd-key"),
                asList("onUse", "bomb", 2, "bd-key"), asList("onPurchase", "bomb", 3, 5, "bd-key"),
                asList("onTaskStart", "level1", "bd-key"), asList("onTaskFinished", "level1", "bd-key"),
                asList("onTaskFailed", "level2", "sunk", "bd-key")), BDGameSDK.calls);
    }

    @Test
    public void simOperatorCodesMapToThePayType() {
        String[] codes = {"46000", "46002", "46001", "46003", "46020"};
        // Expected pay type per code, by index: 46001 gives 8, 46003 gives 9, and the other three
        // codes give 7.
        int[] types = {7, 7, 8, 9, 7};
        for (int i = 0; i < codes.length; i++) {
            sim(codes[i]);
            BaiduStats stats = new BaiduStats(app, "bd-key", "store");
            BDGameSDK.calls.clear();
            stats.pay(1.0, "pay1");
            // Index 5 of the recharge request is the pay type, and the code is the failure message
            // so a mismatch names it.
            assertEquals(codes[i], types[i], BDGameSDK.calls.get(1).get(5));
        }
    }

    @Test
    public void resumeAndPauseReachTheSessionCalls() {
        BaiduStats stats = new BaiduStats(app, "bd-key", "store");
        StatSDKService.calls.clear();
        stats.onResume();
        stats.onPause();
        assertEquals(asList(asList("onResume", app, "bd-key"), asList("onPause", app, "bd-key")), StatSDKService.calls);
    }

    /** With no device id the SDK refuses the account; the later steps still run and one toast tells of it. */
    @Test
    public void aFailingInitStepStillRunsTheRestAndToastsOnce() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        new BaiduStats(app, "bd-key", "store");
        // setAccount is absent from the list, yet the StatSDKService steps that follow it are
        // still made.
        assertEquals(asList(asList("initGame", app, "bd-key"), asList("setOn", app, 1, "bd-key")), BDGameSDK.calls);
        assertEquals(3, StatSDKService.calls.size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("百度统计初始化失败", ShadowToast.getTextOfLatestToast());
    }
}
