package com.mimetix.whispernightly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StandIns;

/**
 * Base of the tests that run the app against the stand-ins in stubs/: starts them once, gives each
 * test its own device (so its own user on the server) with the phone permission granted, and waits
 * for Volley's answers, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    private static final AtomicInteger devices = new AtomicInteger();

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (StandIns.whisper() == null) {
            StandIns.start();
        }
    }

    @Before
    public void newDevice() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("35" + System.nanoTime() + devices.incrementAndGet());
        MyApp.pushRegistered = false;
    }

    /** Runs the main looper until done is true, for at most ten seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request of the queue is answered (or dropped). */
    static void settle(RequestQueue queue) throws Exception {
        waitFor(() -> {
            int[] n = {0};
            queue.cancelAll(r -> n[0]++ < 0);
            return n[0] == 0;
        });
    }
}
