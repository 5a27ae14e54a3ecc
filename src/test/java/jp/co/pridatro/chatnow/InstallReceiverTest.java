/*
 * Sends the install referrer broadcast to the app's own package. It then checks two things: the
 * referrer string is saved in Data under the key referrer, and it was sent as an analytics event.
 * Tracker.hits holds the sent hits as maps of parameter keys.
 */
package jp.co.pridatro.chatnow;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

import org.ixvetec.common.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Play Store's install referrer, as the host sends it after an install. */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void the_referrer_is_stored_and_reported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A random campaign makes the referrer unique, so hits left by other tests cannot match
        // it.
        String referrer = "utm_source=friend&utm_campaign=" + UUID.randomUUID();
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
        Host.settle();

        assertEquals(referrer, Data.getInstance().loadString("referrer"));
        boolean reported = false;
        // Iterates under the list's own lock, so hits added from other threads cannot change it
        // mid-loop.
        synchronized (Tracker.hits) {
            for (Map<String, String> hit : Tracker.hits) {
                // &ec and &ea are the analytics event category and action keys; any one matching
                // hit is enough.
                reported |= "Install Referrer".equals(hit.get("&ec")) && referrer.equals(hit.get("&ea"));
            }
        }
        assertTrue(reported);
    }
}
