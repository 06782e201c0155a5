/*
 * Covers the steps after designing. A 60x80 bitmap is cached under key "1" as the design,
 * SelectStyle lists styles, and a tapped style opens SaveImageActivity carrying its category id.
 * Saving with the sale toggle on creates a product that appears in the user's locker, can be
 * ordered, and is listed among all products. Missing titles and bad sale contacts are refused
 * before anything is stored. The share icons start the expected share intents. Fresh users come
 * from signInNew, so the locker and per-user product lists start empty.
 */
package com.bratanor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;
import com.bratanor.Models.LockerModel;
import com.bratanor.activities.Locker;
import com.bratanor.activities.OrderForm;
import com.bratanor.activities.SaveImageActivity;
import com.bratanor.activities.SelectStyle;
import com.bratanor.customSPreference.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Picking a style, saving and sharing a design, and the title and sale checks. */
public class StyleAndSaveTest extends ShopTestBase {
    /**
     * The design status passed as JSON_OBJ, and saveScreen adds CatagoryId 1 to it.
     */
    static final String STATUS = "{\"ColourId\":\"1\",\"textStatus\":\"Y\",\"imageStatus\":\"N\"}";

    /** The design as DesigneColour caches it. */
    static Context cacheDesign() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The cache key "1" matches the SCREENSHOT extra that both screens are given.
        Utils.savePhotoCache(ctx, "1", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        return ctx;
    }

    /** SaveImageActivity as SelectStyle starts it for style 1 (Round neck T-shirt). */
    static SaveImageActivity saveScreen() throws Exception {
        ByteArrayOutputStream row = new ByteArrayOutputStream();
        // The picture extra is the same size of bitmap compressed to JPEG bytes.
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, row);
        Intent i = new Intent(cacheDesign(), SaveImageActivity.class).putExtra(Constants.SCREENSHOT, "1")
                .putExtra("picture", row.toByteArray()).putExtra(Constants.JSON_OBJ, new JSONObject(STATUS).put("CatagoryId", "1").toString());
        return Robolectric.buildActivity(SaveImageActivity.class, i).setup().get();
    }

    @Test
    public void tappedStyleOpensSaveImageWithItsCategory() throws Exception {
        signInDemo();
        Config.setCatagoryType("1");
        // The category type is stored and saved before SelectStyle is built, so the screen can
        // read it.
        Config.savePreferencese();
        Intent i = new Intent(cacheDesign(), SelectStyle.class).putExtra(Constants.SCREENSHOT, "1").putExtra(Constants.JSON_OBJ, STATUS);
        SelectStyle screen = Robolectric.buildActivity(SelectStyle.class, i).setup().get();
        ListView list = screen.findViewById(R.id.select_style_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Idling lays out the list's rows, which getChildAt(1) needs in order to return a view.
        shadowOf(getMainLooper()).idle();
        // Worked case: tapping position 1, the second style, yields CatagoryId "2" in the started
        // intent.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        JSONObject status = new JSONObject(next.getStringExtra(Constants.JSON_OBJ));
        assertEquals("2", status.getString("CatagoryId"));
        assertNotNull(next.getByteArrayExtra("picture"));
    }

    @Test
    public void savedDesignIsInTheLockerAndCanBeOrdered() throws Exception {
        signInNew("secret77");
        SaveImageActivity s = saveScreen();
        String title = "Tee " + System.nanoTime();
        type(s, R.id.et_image_title, title);
        ((ToggleButton) s.findViewById(R.id.sale_available_toggle_btn)).setChecked(true);
        type(s, R.id.et_firstnmae, "Tess");
        type(s, R.id.et_mobile, "9876543210");
        type(s, R.id.et_email, "tess@bratanor.test");
        s.findViewById(R.id.save_btn).performClick();
        // The second screen is built but not kept, and the assertions that follow still use the
        // first screen's saveDialog.
        saveScreen(); // the screen made again (as on rotation) while the upload is on its way
        waitFor(() -> s.saveDialog.isShowing());

        s.saveDialog.findViewById(R.id.purchase_text).performClick();
        // The purchase option starts OrderForm with the new product's id as order_prodect_id.
        Intent order = shadowOf(s).getNextStartedActivity();
        assertEquals(OrderForm.class.getName(), order.getComponent().getClassName());
        String productId = order.getStringExtra("order_prodect_id");
        s.saveDialog.findViewById(R.id.locker_text).performClick();
        GridView grid = next(s, Locker.class).findViewById(R.id.grid_view_lockew);
        waitFor(() -> grid.getAdapter() != null);
        // The user is new, so item 0 is the design just saved.
        LockerModel saved = (LockerModel) grid.getAdapter().getItem(0);
        assertEquals(title, saved.product_title);
        assertEquals(productId, saved.product_id);
        // for sale: the server offers it among all products
        assertTrue(api("get_all_products", null).toString().contains("\"product_id\":\"" + productId + "\""));
    }

    @Test
    public void titleAndSaleContactsAreChecked() throws Exception {
        signInNew("secret77");
        SaveImageActivity s = saveScreen();
        s.findViewById(R.id.save_btn).performClick();
        // With an empty title the save is refused by a toast, and the sale contacts are not
        // checked yet.
        assertEquals("Enter Title", ShadowToast.getTextOfLatestToast());

        type(s, R.id.et_image_title, "Mine");
        ((ToggleButton) s.findViewById(R.id.sale_available_toggle_btn)).setChecked(true);
        s.findViewById(R.id.save_btn).performClick();
        // With sale on and no first name, the refusal is shown in a dialog instead of a toast.
        assertEquals(s.getString(R.string.first_name_error_msg), dialogText());

        type(s, R.id.et_firstnmae, "Tess");
        type(s, R.id.et_mobile, "9876543210");
        type(s, R.id.et_email, "tess@");
        s.findViewById(R.id.save_btn).performClick();
        // The address has nothing after @, so it fails the email check.
        assertEquals(s.getString(R.string.enter_valid_email), dialogText());
        shadowOf(getMainLooper()).idle();
        assertFalse(s.saveDialog.isShowing());
        // None of the refused attempts created a product for this user.
        assertEquals(0, api("get_all_products_by_user", null).getJSONObject("data").getJSONArray("ProductsList").length());
    }

    @Test
    public void facebookAndInstagramIconsStartShares() throws Exception {
        signInDemo();
        SaveImageActivity s = saveScreen();
        // The Facebook icon starts a VIEW intent whose data is the Facebook sharer address.
        s.findViewById(R.id.img_facebook_share).performClick();
        Intent facebook = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/"));

        // The icon with the twitter id starts a SEND intent aimed at the Instagram package, with
        // the image as EXTRA_STREAM.
        s.findViewById(R.id.img_twitter_share).performClick();
        Intent instagram = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        assertNotNull(instagram.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
