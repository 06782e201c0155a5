/*
 * Checks list screens without a network. Each screen test first visits once online so the screen
 * can fill its InternalStorage cache, tears that activity down, and cuts the network with
 * goOffline. It then opens a fresh instance, which must show the "Internet not available" alert
 * and the cached data. Specials never visited online must show an empty grid. The last test
 * round-trips a value through InternalStorage by key.
 */
package com.bratanor;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bratanor.Extra.Constants;
import com.bratanor.activities.DesigneColour;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.SpecialOneScreen;
import com.bratanor.utility.InternalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** List screens without a network, and the InternalStorage cache they read. */
public class OfflineTest extends ShopTestBase {

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network info is how goOffline makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static void assertInternetAlert() {
        // Idling first lets a posted alert appear before it is read.
        shadowOf(getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet not available", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void editorShowsTheProductsCachedByTheLastVisit() throws Exception {
        signInNew("secret123");
        ActivityController<EditoeChoise> online = Robolectric.buildActivity(EditoeChoise.class).setup();
        EditoeChoise first = online.get();
        ViewPager pager = first.findViewById(R.id.image_viewer);
        waitFor(() -> pager.getAdapter() != null);
        int products = pager.getAdapter().getCount();
        // The online instance goes through its full teardown before the offline one is built.
        online.pause().stop().destroy();

        goOffline();
        EditoeChoise offline = Robolectric.buildActivity(EditoeChoise.class).setup().get();
        assertInternetAlert();
        assertEquals(products, ((ViewPager) offline.findViewById(R.id.image_viewer)).getAdapter().getCount());
    }

    @Test
    public void designerShowsCachedTextsAndNoCategories() throws Exception {
        signInNew("secret123");
        ActivityController<DesigneColour> online = Robolectric.buildActivity(DesigneColour.class).setup();
        ListView texts = online.get().findViewById(R.id.lv_default_text);
        GridView colours = online.get().findViewById(R.id.gv_colour_selector);
        waitFor(() -> texts.getAdapter() != null && colours.getAdapter() != null && colours.getCount() > 0);
        int count = texts.getCount();
        online.pause().stop().destroy();

        goOffline();
        DesigneColour offline = Robolectric.buildActivity(DesigneColour.class).setup().get();
        assertInternetAlert();
        assertEquals(count, ((ListView) offline.findViewById(R.id.lv_default_text)).getCount());
        // Categories are not served from the cache, so the spinner is empty offline.
        assertEquals(0, ((Spinner) offline.findViewById(R.id.sp_catagory_selector)).getCount());
    }

    @Test
    public void specialsWithoutCacheShowAnEmptyGrid() throws Exception {
        signInNew("secret123");
        goOffline();
        SpecialOneScreen s = Robolectric.buildActivity(SpecialOneScreen.class).setup().get();
        assertInternetAlert();
        GridView grid = s.findViewById(R.id.gridview_specialone);
        // The grid may have no adapter at all, which counts as 0 entries just like an empty one.
        assertEquals(0, grid.getAdapter() == null ? 0 : grid.getCount());
    }

    @Test
    public void internalStorageKeepsObjectsByKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // In a fresh environment, reading a key that was never written gives null.
        assertNull(InternalStorage.readObject(ctx, Constants.SPECIAL_IMAGES));
        InternalStorage.writeObject(ctx, Constants.SPECIAL_IMAGES, new ArrayList<>(List.of("a", "b")));
        assertEquals(List.of("a", "b"), InternalStorage.readObject(ctx, Constants.SPECIAL_IMAGES));
    }
}
