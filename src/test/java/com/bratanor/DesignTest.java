/*
 * Drives the three routes into the DesigneColour designer (default text with a downloaded font, a
 * camera picture, and a tapped special) and checks what each route hands on. The static helpers
 * are meant to run in a fixed order. choose signs in a new user and picks an entry from
 * EditoeChoise's dialog. openDesign builds the DesigneColour that the previous activity started
 * and waits for its colours. pickColour selects the first colour, and nextStatus taps Next and
 * parses the JSON status passed to SelectStyle. InstagramTest reuses choose and openDesign, so the
 * intent checks in openDesign also apply to that route.
 */
package com.bratanor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratanor.Extra.Constants;
import com.bratanor.activities.DesigneColour;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.SelectStyle;
import com.bratanor.activities.SpecialOneScreen;
import com.bratanor.customSPreference.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A design from text, from the camera and from a special, into DesigneColour. */
public class DesignTest extends ShopTestBase {

    /** Signs in, opens EditoeChoise and taps the camera area, then the given choice of the dialog. */
    static EditoeChoise choose(int choice) throws Exception {
        signInNew("secret123");
        EditoeChoise e = EditorChoiceTest.openEditor();
        // The camera area opens a dialog, and the latest dialog is looked up straight after the
        // click so that the given choice id is found inside it.
        e.findViewById(R.id.camera_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return e;
    }

    /** Opens the started DesigneColour with the given type and waits for its categories and colours. */
    static DesigneColour openDesign(Activity from, String type) {
        // getNextStartedActivity removes the intent it returns, so openDesign reads each started
        // activity only once; a second call would see the next start or null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(DesigneColour.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra(Constants.TYPE));
        // The designer is built from the very intent the caller started, so extras such as TYPE
        // reach it; setup() runs create, start and resume.
        DesigneColour d = Robolectric.buildActivity(DesigneColour.class, i).setup().get();
        GridView colours = d.findViewById(R.id.gv_colour_selector);
        // The null check has to come first because the grid may have no adapter before the colours
        // arrive.
        waitFor(() -> colours.getAdapter() != null && colours.getAdapter().getCount() > 0);
        return d;
    }

    /** Taps the first colour and waits for the product picture of that colour. */
    static void pickColour(DesigneColour d) {
        GridView colours = d.findViewById(R.id.gv_colour_selector);
        // Position 0 is the first colour; the view is null and the id is 0 because only the
        // position matters here.
        colours.performItemClick(null, 0, 0);
        ImageView product = d.findViewById(R.id.img_product_colour);
        waitFor(() -> product.getDrawable() != null);
    }

    /** Taps Next and returns the design's status handed to SelectStyle. */
    static JSONObject nextStatus(DesigneColour d) throws Exception {
        d.findViewById(R.id.btn_next_designe).performClick();
        Intent style = shadowOf(d).getNextStartedActivity();
        assertEquals(SelectStyle.class.getName(), style.getComponent().getClassName());
        // A SCREENSHOT extra of "1" is expected on every route that reaches SelectStyle through
        // nextStatus.
        assertEquals("1", style.getStringExtra(Constants.SCREENSHOT));
        return new JSONObject(style.getStringExtra(Constants.JSON_OBJ));
    }

    @Test
    public void textDesignWithDefaultTextAndDownloadedFontGoesToStyle() throws Exception {
        EditoeChoise e = choose(R.id.text_choise);
        // The cart count is read before the designer opens, so the later check proves that opening
        // it leaves the badge's count unchanged.
        String cartCount = Config.getCartCount();
        DesigneColour d = openDesign(e, Constants.TYPE_TEXT);
        Spinner categories = d.findViewById(R.id.sp_catagory_selector);
        // The spinner must hold exactly one entry per element of the server's get_categories data
        // array.
        assertEquals(api("get_categories", null).getJSONArray("data").length(), categories.getCount());
        assertEquals("1", Config.getCatagoryType());
        assertEquals("the cart badge's count stays", cartCount, Config.getCartCount());
        GridView colours = d.findViewById(R.id.gv_colour_selector);
        assertEquals(3, colours.getCount());

        // Next before a colour is chosen must only show a toast; the assertNull confirms no
        // activity was started.
        d.findViewById(R.id.btn_next_designe).performClick();
        assertEquals("Choose a colour", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());

        pickColour(d);
        ListView texts = d.findViewById(R.id.lv_default_text);
        waitFor(() -> texts.getAdapter() != null && texts.getCount() > 0);
        // The same default text is tapped twice, and the design must still show "Happy Birthday",
        // so a repeat tap does not clear the choice.
        texts.performItemClick(null, 0, 0);
        texts.performItemClick(null, 0, 0);
        TextView design = d.findViewById(R.id.tv_design_text);
        assertEquals("Happy Birthday", design.getText().toString());

        // The DownloadManager finishes the font EditoeChoise asked for.
        ListView fonts = d.findViewById(R.id.lv_font_list);
        // The font list's length before the download is kept so the test can detect the single
        // added entry and tap it by index.
        int shipped = fonts.getCount();
        Cursor c = App.mgr.query(new DownloadManager.Query());
        // The loop leaves id holding the COLUMN_ID of the cursor's last row; if the cursor had no
        // rows, id would stay 0.
        long id = 0;
        while (c.moveToNext()) {
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(App.mgr).getRequest(id));
        // Stands in for the download itself by fetching the requested URI and writing its bytes to
        // the request's destination path.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(new File(request.getDestination().getPath()).toPath(), in.readAllBytes());
        }
        // The status is set to successful before the broadcast so that anything querying this id
        // on ACTION_DOWNLOAD_COMPLETE already sees a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> fonts.getCount() == shipped + 1);
        Typeface before = design.getTypeface();
        // Since positions start at 0, the value shipped is the index of the appended font; for
        // example, 3 shipped fonts puts the new one at position 3.
        fonts.performItemClick(null, shipped, 0);
        assertNotEquals(before, design.getTypeface());

        JSONObject status = nextStatus(d);
        // The colour id is "1" because pickColour tapped the first colour; text "Y" and image "N"
        // mark a text-only design.
        assertEquals("1", status.getString(Constants.COLOUR_ID));
        assertEquals("Y", status.getString(Constants.TEXT_STATUS));
        assertEquals("N", status.getString(Constants.IMAGE_STATUS));
        // The design's screenshot must have been written as a non-empty file under the cache
        // directory.
        assertTrue(new File(d.getCacheDir(), "images/yourpackagename/1").length() > 0);
    }

    @Test
    public void cameraPictureBecomesTheDesign() throws Exception {
        EditoeChoise e = choose(R.id.camera_choice);
        // EditoeChoise starts the camera for a result, so the test answers it itself through
        // receiveResult.
        ShadowActivity.IntentForResult camera = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 40 by 30 red bitmap is returned under the "data" extra, the key that
        // ACTION_IMAGE_CAPTURE uses for its thumbnail result.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(e).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The picture must be saved to Config's camera image path before the designer opens.
        assertTrue(new File(Config.getcameraImagePath()).length() > 0);

        DesigneColour d = openDesign(e, Constants.TYPE_CAMERA);
        ImageView picture = d.findViewById(R.id.img_design_image);
        waitFor(() -> picture.getDrawable() != null);
        pickColour(d);
        JSONObject status = nextStatus(d);
        assertEquals("N", status.getString(Constants.TEXT_STATUS));
        assertEquals("Y", status.getString(Constants.IMAGE_STATUS));
    }

    @Test
    public void tappedSpecialOpensTheDesigner() throws Exception {
        EditoeChoise e = choose(R.id.special_choices);
        SpecialOneScreen s = next(e, SpecialOneScreen.class);
        GridView grid = s.findViewById(R.id.gridview_specialone);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 3);
        // Position 1 is the second special, which the test expects to be saved as special_2.png;
        // file names count from 1.
        grid.performItemClick(null, 1, 1);
        assertTrue(Config.getcameraImagePath().endsWith("/files/special_2.png"));
        // The type is null because this route must start DesigneColour with no TYPE extra at all.
        DesigneColour d = openDesign(s, null);
        ImageView picture = d.findViewById(R.id.img_design_image);
        waitFor(() -> picture.getDrawable() != null);
    }
}
