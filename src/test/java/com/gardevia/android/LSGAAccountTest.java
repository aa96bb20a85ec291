/*
 * Checks LSGAAccount against the events the g class records: empty ids are refused with a log, a
 * new id is uploaded at once, and setters made close together are merged into one upload.
 */
package com.gardevia.android;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LSGAAccountTest {

    @Before
    public void setUp() {
        // Clearing after init drops any events that init itself made.
        GardeviaGA.init(RuntimeEnvironment.getApplication());
        g.events.clear();
    }

    @Test
    public void anEmptyIdLogsAndReturnsNull() {
        assertNull(LSGAAccount.setAccount(""));
        assertNull(LSGAAccount.setAccount(AccountType.ANONYMOUS, null));
        assertEquals(2, ShadowLog.getLogsForTag("GARDEVIA").size());
        assertTrue(g.events.isEmpty());
    }

    /** A new id is sent at once with the defaults left out; setters within 600 ms make one more upload. */
    @Test
    public void sendsANewIdAtOnceAndMergesSetters() throws Exception {
        // A fresh id on each run keeps setAccount from seeing it as already set.
        String id = "account-" + System.nanoTime();
        Map<String, String> props = new HashMap<String, String>();
        props.put("i", id);
        LSGAAccount account = LSGAAccount.setAccount(id);
        assertSame(account, LSGAAccount.setAccount(id));
        assertEquals(asList(asList("^u", props, true)), g.events);

        account.setLevel(3);
        account.setGender(Gender.MALE);
        account.setAccountName("captain");
        // 1500 ms is well past the 600 ms merge window.
        Thread.sleep(1500);
        props.put("l", "3");
        props.put("g", "M");
        props.put("n", "captain");
        // The three setters add one event, holding the id and all three values.
        assertEquals(2, g.events.size());
        assertEquals(asList("^u", props, true), g.events.get(1));
    }
}
