/*
 * Host stand-in: starts the app the way Android's launcher does, under Robolectric. It builds the
 * application (App), sends the manifest's launcher intent, runs the main looper, starts each
 * activity and service the app asks for, gives the package a signing certificate, answers the
 * system's permission prompt with Allow, and prints what the screen, its open dialog and a new
 * toast show; a web view's page is loaded and shown through stubhost.Browser.
 * -Dtaps=id,id=text,... taps those views or types into them in order, as a user would
 * (android:button1 is a dialog's OK; tapping a web view submits its page's form); -Dseconds= sets
 * how many real seconds the looper runs after each step.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

import stubhost.Browser;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private Activity current;
    private ShadowActivity.PermissionsRequest answered;
    private android.widget.Toast toast;
    private final Browser browser = new Browser();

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
            if (view == null) {
                System.out.println("no view " + typed[0] + " on " + current.getClass().getSimpleName() + "; taps stop here");
                return;
            }
            if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
                System.out.println("typed " + tap);
                continue;
            }
            if (view instanceof WebView) {
                browser.submit((WebView) view);
            } else {
                view.performClick();
            }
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
        long start = System.currentTimeMillis(), last = start;
        while (last - start < Integer.getInteger("seconds", 4) * 1000L) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            follow(current.getWindow().getDecorView());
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

    /** Lets each web view on the screen load the page it was told to. */
    private void follow(View view) throws Exception {
        if (view instanceof WebView) {
            browser.follow((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                follow(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView && browser.page((WebView) view) != null) {
            System.out.println("WebView " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + browser.page((WebView) view).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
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
