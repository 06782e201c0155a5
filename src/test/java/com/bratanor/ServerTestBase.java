package com.bratanor;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Extra.Utils;

import android.content.pm.Signature;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** As Android does for an installed app, the host gives the package a signing certificate. */
    @Before
    public void signPackage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bratanor").signatures = new Signature[]{new Signature("0102030405")};
    }

    /**
     * Signs the seeded user in the way a login answer does: the server's userlogin answer goes
     * through Utils.saveUserData into Config.
     */
    protected static void signInDemo() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Api_Urls.URL_LOGIN).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("email=demo@bratanor.test&password=secret123&login_from=S".getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Utils.saveUserData(new JSONObject(answer).getJSONObject("data"), RuntimeEnvironment.getApplication());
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
