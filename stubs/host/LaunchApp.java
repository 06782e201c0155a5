/*
 * Host stand-in: starts the app the way Android's launcher does, under Robolectric. It builds the
 * application (App), sends the manifest's launcher intent, runs the main looper, starts each
 * activity and service the app asks for, gives the package a signing certificate, answers the
 * system's permission prompt with Allow, and prints what the screen, its open dialog and a new
 * toast show.
 * -Dtaps=id,id=text,... taps those views or types into them in order, as a user would
 * (android:button1 is a dialog's OK); -Dseconds= sets how long the looper runs after each step.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private Activity current;
    private ShadowActivity.PermissionsRequest answered;
    private android.widget.Toast toast;

    @Test
    public void launch() throws Exception {
        // As Android does for an installed app, the package has a signing certificate.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bratanor").signatures = new Signature[]{new Signature("0102030405")};
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bratanor"));
        run();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            String[] typed = tap.split("=", 2);
            String[] name = typed[0].startsWith("android:") ? typed[0].split(":") : new String[]{"com.bratanor", typed[0]};
            int id = current.getResources().getIdentifier(name[1], "id", name[0]);
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            view = view != null ? view : current.findViewById(id);
            if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
                System.out.println("typed " + tap);
                continue;
            }
            view.performClick();
            System.out.println("tapped " + tap);
            run();
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("started " + type.getSimpleName());
    }

    /** Runs the main looper, plays the host's part, then prints the screen. */
    private void run() throws Exception {
        for (int i = 0; i < Integer.getInteger("seconds", 4) * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            ShadowActivity shadow = Shadows.shadowOf(current);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                Shadows.shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                System.out.println("host: permission prompt answered Allow");
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent service = Shadows.shadowOf(current.getApplication()).getNextStartedService();
            if (service != null) {
                System.out.println("host: starting service " + service.getComponent().getShortClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
        }
        System.out.println("== " + current.getClass().getSimpleName() + " ==");
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        print(current.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == current)) {
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println(view.getClass().getSimpleName() + " " + id + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
