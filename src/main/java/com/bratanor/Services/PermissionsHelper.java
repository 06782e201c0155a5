/*
 * Works out which runtime permissions the app still lacks and asks the user for them. A caller
 * checks areExplicitPermissionsRequired, gathers the missing permissions with
 * getNotGrantedPermissions, and passes that list to show. The dialog from show requests them under
 * code 1001 once OK is pressed.
 */
package com.bratanor.Services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: finds the manifest's dangerous permissions that are not granted and asks
 * for them. The answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionsHelper {
    private static final int REQUEST_PERMISSIONS = 1001;

    public static boolean areExplicitPermissionsRequired() {
        // Runtime grants exist from API 23 (M) onward; below that, manifest permissions are
        // granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The dangerous permissions the manifest requests that are not granted yet.
     */
    public static List<String> getNotGrantedPermissions(Activity activity) {
        List<String> notGranted = new ArrayList<String>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS is what fills requestedPermissions; without it the array is null and
            // the method returns an empty list.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return notGranted;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                    // Masking with PROTECTION_MASK_BASE drops the flag bits, so a level such as
                    // dangerous plus extra flags still counts as dangerous. Normal and signature
                    // permissions are skipped because they are not granted through a runtime
                    // request.
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                            && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        notGranted.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A permission the system does not define cannot be asked for.
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be read, the list gathered so far, empty at this
            // point, is returned.
            e.printStackTrace();
        }
        return notGranted;
    }

    /**
     * Tells the user which permissions are needed, then asks for them.
     */
    public static void show(final Activity activity, String title, final List<String> permissions) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Please allow:\n" + TextUtils.join("\n", permissions))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,
                                permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
                    }
                })
                .show();
    }
}
