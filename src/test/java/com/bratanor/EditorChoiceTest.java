/*
 * Checks EditoeChoise: its product pager, cart badge, font downloads, share text, like button,
 * help page, and the location it reports after reverse geocoding. GeocoderShadow replaces
 * getFromLocation with a static list that each test sets. giveLocation runs before every test: it
 * empties that list, grants fine location and sets a GPS last-known location. The reported
 * location is read back through serverCity, which takes the city from the server's create_item
 * answer. openEditor is also used by DesignTest and InstagramTest.
 */
package com.bratanor;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.activities.AboutUs;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.customSPreference.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EditoeChoise's menu and pages, and its answers by result type and by address. */
@org.robolectric.annotation.Config(shadows = EditorChoiceTest.GeocoderShadow.class)
public class EditorChoiceTest extends ShopTestBase {

    /** The geocoder's answer: ShadowGeocoder keeps its list per Geocoder, and AddressConvertor makes its own. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * The list is static so that every Geocoder instance, including ones the app creates
         * itself, returns the same answer; tests reassign it rather than mutate it.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates and the max count are ignored; an empty list means no address is
            // found.
            return addresses;
        }
    }

    @Before
    public void giveLocation() throws Exception {
        // The static list keeps its value from one test to the next, so it is reset here before
        // every test.
        GeocoderShadow.addresses = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates only give LocationManager a fix, because the shadow ignores them when
        // answering.
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Opens EditoeChoise as the signed-in user and waits for its products and share text. */
    static EditoeChoise openEditor() {
        EditoeChoise e = Robolectric.buildActivity(EditoeChoise.class).setup().get();
        TextView designer = e.findViewById(R.id.tv_designor_name_editorchoice);
        // Both parts are awaited: the designer name shows that products have loaded, and non-empty
        // share data shows that app_share has answered.
        waitFor(() -> designer.length() > 0 && Config.getShareData().length() > 0);
        return e;
    }

    /** The city the server holds for the signed-in user (create_item answers with it). */
    static String serverCity() {
        try {
            // Any failure, including an answer without data.city, becomes an AssertionError, so
            // this method declares no checked exception and can be called inside waitFor lambdas.
            return api("create_item", "product_id=1&category_id=1&color_id=1&size_id=1&quantity=1")
                    .getJSONObject("data").getString("city");
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    @Test
    public void editorsChoiceShowsProductsCartFontsShareAndSendsLocation() throws Exception {
        signInNew("secret123");
        fillCart();
        // A city made unique with nanoTime ensures that a city stored by an earlier run cannot
        // satisfy the final wait.
        String city = "Town" + System.nanoTime();
        Address a = new Address(Locale.US);
        a.setThoroughfare("MG Road");
        a.setLocality(city);
        a.setAdminArea("MH");
        a.setPostalCode("411001");
        a.setCountryName("India");
        GeocoderShadow.addresses = Collections.singletonList(a);

        EditoeChoise e = openEditor();
        JSONArray products = api("get_all_products", null).getJSONArray("data");
        ViewPager pager = e.findViewById(R.id.image_viewer);
        assertEquals(products.length(), pager.getAdapter().getCount());
        // Only the first two pages are checked, so the server must return at least two products.
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i);
            JSONObject p = products.getJSONObject(i);
            assertEquals(p.getString("designer_name"), text(e, R.id.tv_designor_name_editorchoice));
            // Likes are shown with a plus sign; for example, 12 total_likes appears as "+12".
            assertEquals("+" + p.getInt("total_likes"), text(e, R.id.tv_total_like_designorchoice));
        }
        TextView badge = e.findViewById(R.id.tv_cart_text);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        List<String> fonts = new ArrayList<>();
        Cursor c = App.mgr.query(new DownloadManager.Query());
        while (c.moveToNext()) {
            fonts.add(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        }
        // Exactly two fonts must be queued, in this order, and the last font id stored is "2".
        assertEquals(List.of("SerifBold.ttf", "Mono.ttf"), fonts);
        assertEquals("2", Config.getLastFontId());
        assertEquals(api("app_share", "").getString("data"), Config.getShareData());
        // The location is sent some time after the screen opens, so the city is polled rather than
        // read once.
        waitFor(() -> city.equals(serverCity()));
    }

    @Test
    public void countryNameWithACommaStillSendsLocation() throws Exception {
        signInNew("secret123");
        Address a = new Address(Locale.US);
        a.setLocality("Kralendijk");
        a.setAdminArea("Bonaire");
        // A country name that contains commas must still lead to a non-empty city on the server.
        a.setCountryName("Bonaire, Sint Eustatius and Saba");
        GeocoderShadow.addresses = Collections.singletonList(a);
        openEditor();
        waitFor(() -> !serverCity().isEmpty());
    }

    @Test
    public void noAddressSendsNoLocation() throws Exception {
        signInNew("secret123");
        openEditor();
        // With the geocoder returning no address, the server's city stays empty.
        assertEquals("", serverCity());
    }

    @Test
    public void likeChangesCountAndColour() throws Exception {
        signInNew("secret123");
        EditoeChoise e = openEditor();
        ImageView like = e.findViewById(R.id.editor_like_btn);
        String before = text(e, R.id.tv_total_like_designorchoice);
        // Before the like, the button is tinted colorblack_light with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(e.getColor(R.color.colorblack_light), PorterDuff.Mode.SRC_ATOP), like.getColorFilter());

        like.performClick();
        // Strips the plus sign and adds one; for example, "+5" becomes "+6".
        String after = "+" + (Integer.parseInt(before.substring(1)) + 1);
        waitFor(() -> after.equals(text(e, R.id.tv_total_like_designorchoice)));
        assertEquals(new PorterDuffColorFilter(e.getColor(R.color.coloryellow_high), PorterDuff.Mode.SRC_ATOP), like.getColorFilter());
        // The server must now mark the first product, the one on the pager's first page, as liked.
        assertEquals(1, api("get_all_products", null).getJSONArray("data").getJSONObject(0).getInt("is_like"));
    }

    @Test
    public void shareOffersTheServersText() throws Exception {
        signInNew("secret123");
        EditoeChoise e = openEditor();
        e.findViewById(R.id.editor_share_btn).performClick();
        Intent chooser = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent, and the shared text must equal the server's
        // app_share data.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(api("app_share", "").getString("data"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpLoadsTheFaqPage() throws Exception {
        signInNew("secret123");
        EditoeChoise e = openEditor();
        e.findViewById(R.id.tv_help).performClick();
        AboutUs help = next(e, AboutUs.class);
        String url = shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl();
        assertEquals(Api_Urls.URL_HELP, url);
        // Fetches the loaded help URL directly to check that it answers 200 with a body containing
        // "Help".
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("Help"));
    }

    @Test
    public void emptyAndFailedAnswersLeaveTheScreenAlone() throws Exception {
        signInNew("secret123");
        fillCart();
        EditoeChoise e = openEditor();
        TextView badge = e.findViewById(R.id.tv_cart_text);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        ViewPager pager = e.findViewById(R.id.image_viewer);
        int pages = pager.getAdapter().getCount();
        // An empty list with false, then null with true, must leave both the pager's page count
        // and the cart badge unchanged.
        e.notifyData(new ArrayList<>(), false);
        e.notifyData(null, true);
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
