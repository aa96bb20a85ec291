/*
 * Builds UmStats on a Robolectric application whose manifest meta-data holds the Umeng app key,
 * and checks the UMGameAgent call list: init, each Stats event with the values it passes, the
 * session calls, and the case of a missing key. The SIM operator decides the source number sent
 * with each pay.
 */
package newplay.sdk.um.stats;

import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.calvarex.gdx.game.sdk.Stats;
import com.umeng.analytics.game.UMGameAgent;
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
public class UmStatsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh Bundle for each test puts the key under UMENG_APPKEY, and init then receives it.
        app.getApplicationInfo().metaData = new Bundle();
        app.getApplicationInfo().metaData.putString("UMENG_APPKEY", "um-key");
        UMGameAgent.calls.clear();
    }

    private void sim(String code) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(code);
    }

    @Test
    public void callsReachTheSdkWithTheOperatorAndValues() {
        sim("46003");
        Stats stats = new UmStats(app);
        stats.pay(12.0, "pay2");
        stats.use("shield", 1);
        stats.buy("shield", 4, 3);
        stats.taskStart("level1");
        stats.taskFinished("level1");
        stats.taskFailed("level2", "sunk");
        // Pay sends amount, pay id, 1, 1.0 and source 7 for 46003; use adds 1.0, buy turns price 3
        // into 3.0, and failLevel drops the reason.
        assertEquals(asList(asList("init", app, "um-key"), asList("pay", 12.0, "pay2", 1, 1.0, 7),
                asList("use", "shield", 1, 1.0), asList("buy", "shield", 4, 3.0), asList("startLevel", "level1"),
                asList("finishLevel", "level1"), asList("failLevel", "level2")), UMGameAgent.calls);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void simOperatorCodesMapToTheSource() {
        String[] codes = {"46000", "46002", "46001", "46003", "46020"};
        // Expected source per code, by index: 46001 gives 6, 46003 gives 7, and the rest give 5.
        int[] sources = {5, 5, 6, 7, 5};
        for (int i = 0; i < codes.length; i++) {
            sim(codes[i]);
            UmStats stats = new UmStats(app);
            UMGameAgent.calls.clear();
            stats.pay(1.0, "pay1");
            // Index 5 of the pay call is the source.
            assertEquals(codes[i], sources[i], UMGameAgent.calls.get(0).get(5));
        }
    }

    @Test
    public void resumeAndPauseReachTheSessionCalls() {
        UmStats stats = new UmStats(app);
        UMGameAgent.calls.clear();
        stats.onResume();
        stats.onPause();
        assertEquals(asList(asList("onResume", app), asList("onPause", app)), UMGameAgent.calls);
    }

    /** Without an app key the SDK refuses init: the wrapper is still made and one toast tells of it. */
    @Test
    public void aFailingInitToastsOnce() {
        // With no meta-data there is no key, and not even init is recorded.
        app.getApplicationInfo().metaData = null;
        new UmStats(app);
        assertTrue(UMGameAgent.calls.isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("友盟统计初始化失败", ShadowToast.getTextOfLatestToast());
    }
}
