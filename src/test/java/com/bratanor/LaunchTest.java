/*
 * Checks HomeScreen at launch and its answers to the permission request. launch grants every
 * permission the manifest requests, starts the screen from a launcher intent and advances the main
 * looper by two seconds. A signed-out user gets a wait dialog, which only GCM registration closes,
 * and then sign-in and register links. A signed-in user is forwarded to EditoeChoise and
 * HomeScreen finishes. The last test starts without any grant, denies everything once, and then
 * grants everything.
 */
package com.bratanor;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.HomeScreen;
import com.bratanor.activities.LoginScreen;
import com.bratanor.activities.RegistrationScreen;
import com.bratanor.customSPreference.Config;
import com.bratanor.gcm.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch; the permission answers; the wait dialog closes only on notifyData(.., Boolean true). */
public class LaunchTest extends ServerTestBase {

    /** The user has granted every permission the app asks for; the launcher starts it; 2 s pass. */
    private static HomeScreen launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions with GET_PERMISSIONS lists every permission declared in the
        // manifest, so none is left ungranted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launcher).setup().get();
        // Runs main-looper tasks scheduled up to two seconds ahead.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static String next(HomeScreen from) {
        // Removes the started intent, so each call returns the next activity started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOut_showsButtons_andGcmRegistrationClosesWaitDialog() throws Exception {
        HomeScreen home = launch();
        Dialog wait = ShadowDialog.getLatestDialog();
        // A false result and a String "true" must both leave the dialog open; only a Boolean true
        // closes it.
        home.notifyData("token", false);
        home.notifyData("token", "true");
        assertTrue("only a Boolean true closes it", wait.isShowing());

        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // A started service does not run by itself here, so the captured intent is handled
        // directly, and then the main looper is idled to deliver the result.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        shadowOf(getMainLooper()).idle();
        assertFalse(wait.isShowing());
        assertFalse(Config.getToken().isEmpty());
        assertEquals(home.getString(R.string.gcm_send_message),
                ((TextView) home.findViewById(R.id.informationTextView)).getText().toString());

        home.findViewById(R.id.signin_textview).performClick();
        assertEquals(LoginScreen.class.getName(), next(home));
        home.findViewById(R.id.register_textview).performClick();
        assertEquals(RegistrationScreen.class.getName(), next(home));
    }

    @Test
    public void signedIn_opensEditorsChoice() throws Exception {
        signInDemo();
        HomeScreen home = launch();
        assertEquals(EditoeChoise.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissions_askedAgainForDenied_forwardWhenAllGranted() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Before any answer to the permission dialog, the sign-in view does not exist yet.
        assertNull("nothing forwards before the answer", home.findViewById(R.id.signin_textview));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // The answers array matches the requested permissions one to one, and every answer starts
        // as denied.
        int[] answers = new int[asked.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, asked, answers);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A denial must bring up a new dialog that names the first denied permission.
        assertNotSame(ask, again);
        assertTrue(shadowOf(again).getMessage().toString().contains(asked[0]));

        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        // The same request code is answered again, now with every permission granted, which must
        // lead to the sign-in view.
        home.onRequestPermissionsResult(request.requestCode, asked, answers);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(home.findViewById(R.id.signin_textview));
    }
}
