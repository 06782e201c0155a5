/*
 * Exercises the Locker, UserProfile and ChangePassword screens against the server. The first test
 * signs in to a fixed account that already has designs and checks the locker grid and logout. The
 * profile test picks a gallery picture, submits new details, and then confirms them with a fresh
 * login. The password test submits four times in order, each time correcting one field of the
 * previous attempt, so its steps cannot be reordered.
 */
package com.bratanor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.activities.ChangePassword;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.HomeScreen;
import com.bratanor.activities.Locker;
import com.bratanor.activities.UserProfile;
import com.bratanor.customSPreference.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The locker, the profile and changing the password. */
public class LockerProfileTest extends ShopTestBase {

    @Test
    public void lockerShowsTheDesignsAndLogoutReturnsHome() throws Exception {
        signIn("asha@bratanor.test", "design123");
        EditoeChoise home = Robolectric.buildActivity(EditoeChoise.class).setup().get();
        home.findViewById(R.id.editor_user_btn).performClick();
        // The account must own at least three designs, and the first one must be titled "Sunrise".
        Locker locker = next(home, Locker.class);
        assertEquals("Asha Rao", text(locker, R.id.tv_user_name_locker));
        GridView grid = locker.findViewById(R.id.grid_view_lockew);
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(grid.getAdapter().getCount() >= 3);
        // getView with a null convertView builds the first cell so its title can be read.
        assertEquals("Sunrise", ((android.widget.TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_locker_title)).getText());

        // On Locker, the view with id like_btn logs out: it starts HomeScreen with
        // FLAG_ACTIVITY_CLEAR_TASK and empties the stored email.
        locker.findViewById(R.id.like_btn).performClick();
        Intent out = shadowOf(locker).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), out.getComponent().getClassName());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", Config.getEmail());
    }

    @Test
    public void profileWithPictureIsSavedAndShown() throws Exception {
        String email = signInNew("secret77");
        Locker locker = Robolectric.buildActivity(Locker.class).setup().get();
        locker.findViewById(R.id.li_user_profile).performClick();
        UserProfile profile = next(locker, UserProfile.class);
        // On UserProfile the like_btn view is tapped before the picture and fields are changed.
        profile.findViewById(R.id.like_btn).performClick();
        profile.findViewById(R.id.img_profile_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallary_open).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A 30 by 30 JPEG written to the files directory serves as the gallery pick, returned as a
        // file URI.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(profile, R.id.et_first_name_prof, "Tessa");
        type(profile, R.id.et_address_prof, "1 Main Road");
        type(profile, R.id.et_mobile_prof, "9876543210");
        profile.findViewById(R.id.btn_submit_prof).performClick();
        // Waits until the stored picture path is a server address, taken as BASE_URL with its
        // "/v1/" segment removed.
        waitFor(() -> Config.getProfileImagePath().startsWith(Api_Urls.BASE_URL.replace("/v1/", "")));
        assertEquals("Tessa", text(profile, R.id.et_first_name_prof));
        // After submitting, the name keeps the typed value and its field is no longer editable.
        assertFalse(profile.findViewById(R.id.et_first_name_prof).isEnabled());

        // A fresh login returns the saved profile, and its picture URL must serve a non-empty
        // file.
        JSONObject user = login(email, "secret77").getJSONObject("data");
        assertEquals("Tessa", user.getString("firstname"));
        assertEquals("1 Main Road", user.getString("address"));
        assertTrue(new URL(user.getString("profile_pic")).openStream().readAllBytes().length > 0);
    }

    @Test
    public void passwordChangesOnTheServerAndBadInputIsRefused() throws Exception {
        String email = signInNew("secret77");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        profile.findViewById(R.id.btn_change_password).performClick();
        ChangePassword screen = next(profile, ChangePassword.class);

        type(screen, R.id.et_old_password, "secret77");
        type(screen, R.id.et_new_password, "abc");
        type(screen, R.id.et_confirm_password, "abc");
        screen.findViewById(R.id.btn_submit_password).performClick();
        // A three-character new password is refused in a dialog before anything reaches the
        // server.
        assertEquals(screen.getString(R.string.password_must_error_msg), dialogText());

        type(screen, R.id.et_new_password, "newpass99");
        // A confirmation that differs gives a local toast.
        type(screen, R.id.et_confirm_password, "newpass98");
        screen.findViewById(R.id.btn_submit_password).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_old_password, "wrongone");
        // The confirmation is corrected here, so the only fault left is the wrong old password,
        // which the server reports.
        type(screen, R.id.et_confirm_password, "newpass99");
        screen.findViewById(R.id.btn_submit_password).performClick();
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        // The new and confirm fields still hold "newpass99" from the steps above, so only the old
        // password changes.
        type(screen, R.id.et_old_password, "secret77");
        screen.findViewById(R.id.btn_submit_password).performClick();
        waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Code "0" means the new password works, and the old one is now refused.
        assertEquals("0", login(email, "newpass99").getString("code"));
        assertEquals("Incorrect password", login(email, "secret77").getString("message"));
    }
}
