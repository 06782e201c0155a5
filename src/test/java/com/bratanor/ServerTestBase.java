package com.bratanor;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;

/**
 * Starts the server replacement once per JVM on a free loopback port and points the app at it
 * through the "bratanor.server" setting before Api_Urls is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static {
        if (System.getProperty("bratanor.server") == null) {
            try {
                System.setProperty("bratanor.server", "http://127.0.0.1:" + StubServer.start(0).port());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, where Ion answers, until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
