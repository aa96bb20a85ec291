/*
 * Builds GardeviaStats on a Robolectric application and checks its init sequence, the account
 * upload of the device id, each Stats event with its arguments, the session calls and a failed
 * init step, all read back from the call lists of the Gardevia SDK classes and the g event list.
 * The SIM operator, set through the telephony shadow, picks the operator name sent with each
 * charge request.
 */
package newplay.sdk.gardevia.stats;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvarex.gdx.game.sdk.Sdk;
import com.gardevia.android.GardeviaGA;
import com.gardevia.android.LSGAItem;
import com.gardevia.android.LSGAMission;
import com.gardevia.android.LSGAVirtualCurrency;
import com.gardevia.android.g;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GardeviaStatsTest {
    private Application app;
    private String deviceId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new id for each test lets the account check match only this test's upload.
        deviceId = "device-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // All these lists are static and outlive a test, so each is emptied first.
        GardeviaGA.calls.clear();
        LSGAVirtualCurrency.calls.clear();
        LSGAItem.calls.clear();
        LSGAMission.calls.clear();
        g.events.clear();
    }

    private void sim(String code) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(code);
    }

    /** As AndroidLauncher registers it: every Stats call reaches the SDK with the values it passes. */
    @Test
    public void callsThroughSdkStatsReachTheSdk() {
        sim("46001");
        Sdk.stats = new GardeviaStats(app);
        assertEquals(asList(asList("init", app), asList("setDebugMode", false), asList("onCrashLog"),
                asList("setReportLocation", false)), GardeviaGA.calls);
        // The first recorded event carries the device id under key i, so the account is set from
        // the Android id.
        assertEquals(deviceId, ((Map<?, ?>) g.events.get(0).get(1)).get("i"));
        assertEquals(0, ShadowToast.shownToastCount());

        long before = System.currentTimeMillis();
        Sdk.stats.pay(6.0, "pay3");
        // The order id is argument 1 of the first charge call, a millisecond timestamp taken
        // during pay.
        String order = (String) LSGAVirtualCurrency.calls.get(0).get(1);
        assertTrue(Long.parseLong(order) >= before && Long.parseLong(order) <= System.currentTimeMillis());
        // The charge request sends order, pay id, amount, CNY, 1.0 and the operator name for
        // 46001, then success with the same order.
        assertEquals(asList(asList("onChargeRequest", order, "pay3", 6.0, "CNY", 1.0, "联通"),
                asList("onChargeSuccess", order)), LSGAVirtualCurrency.calls);

        Sdk.stats.use("bomb", 2);
        Sdk.stats.buy("bomb", 3, 5);
        // The price 5 reaches the SDK as 5.0.
        assertEquals(asList(asList("onUse", "bomb", 2), asList("onPurchase", "bomb", 3, 5.0)), LSGAItem.calls);

        Sdk.stats.taskStart("level1");
        Sdk.stats.taskFinished("level1");
        Sdk.stats.taskFailed("level2", "sunk");
        assertEquals(asList(asList("onBegin", "level1"), asList("onCompleted", "level1"), asList("onFailed", "level2", "sunk")),
                LSGAMission.calls);
    }

    @Test
    public void simOperatorCodesMapToThePaymentType() {
        // Codes 46000, 46002 and 46020 share one operator name, while 46001 and 46003 each have
        // their own.
        String[][] cases = {{"46000", "移动"}, {"46002", "移动"}, {"46001", "联通"}, {"46003", "电信"}, {"46020", "移动"}};
        for (String[] c : cases) {
            sim(c[0]);
            GardeviaStats stats = new GardeviaStats(app);
            LSGAVirtualCurrency.calls.clear();
            stats.pay(1.0, "pay1");
            // Index 6 of the charge request is the operator name, and the code is the failure
            // message.
            assertEquals(c[0], c[1], LSGAVirtualCurrency.calls.get(0).get(6));
        }
    }

    @Test
    public void resumeAndPauseReachTheSessionCalls() {
        GardeviaStats stats = new GardeviaStats(app);
        // Init's calls are dropped so only the session calls remain.
        GardeviaGA.calls.clear();
        stats.onResume();
        stats.onPause();
        assertEquals(asList(asList("onResume", app), asList("onPause", app)), GardeviaGA.calls);
    }

    /** The SDK refuses the empty app key; the later steps still run and one toast tells of it. */
    @Test
    public void aFailingInitStepStillRunsTheRestAndToastsOnce() {
        new GardeviaStats(app, "", "channel");
        List<List<Object>> calls = GardeviaGA.calls;
        // All four init calls and the account upload are still made after the key is refused.
        assertEquals(asList(asList("init", app), asList("setDebugMode", false), asList("onCrashLog"),
                asList("setReportLocation", false)), calls);
        assertEquals(deviceId, ((Map<?, ?>) g.events.get(0).get(1)).get("i"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("莲子统计初始化失败", ShadowToast.getTextOfLatestToast());
    }
}
