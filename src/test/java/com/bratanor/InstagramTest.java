/*
 * Follows the Instagram route into the designer. EditoeChoise's dialog opens InstagramActivity,
 * whose WebView loads the sign-in page. The test fetches that page itself, finds the Allow link
 * and passes it to the WebView client as if the user had tapped it. The client must handle it and
 * finish the activity, while EditoeChoise stays open, stores a token and opens ActInstagramPhotos
 * with three photos. Tapping the first photo saves insta_1.png and opens DesigneColour with
 * TYPE_INSTAGRAM.
 */
package com.bratanor;

import android.webkit.WebView;
import android.widget.GridView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Extra.Constants;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.customSPreference.Config;
import com.bratanor.instagram.ActInstagramPhotos;
import com.bratanor.instagram.InstagramActivity;

import org.junit.Test;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A design from an Instagram photo, through the sign-in page and the token. */
public class InstagramTest extends ShopTestBase {

    @Test
    public void signInListsPhotosAndTappedPhotoOpensTheDesigner() throws Exception {
        EditoeChoise e = DesignTest.choose(R.id.instagram_choice);
        InstagramActivity insta = next(e, InstagramActivity.class);
        WebView web = insta.findViewById(R.id.webview_instagram);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith(Api_Urls.AUTHURL));

        // The user taps Allow on the sign-in page; the page sends the web view to the callback.
        String html;
        try (java.io.InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes());
        }
        // Captures the href of the link whose text starts with "Allow".
        Matcher allow = Pattern.compile("href=\"([^\"]*)\">Allow").matcher(html);
        assertTrue(allow.find());
        // A return of true means the client handled the callback URL itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allow.group(1)));
        assertTrue(insta.isFinishing());

        // peekNextStartedActivity leaves the intent in place, so next() can still take it below.
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        assertFalse(e.isFinishing());
        assertTrue(Config.getInstagramToken().length() > 0);
        ActInstagramPhotos grid = next(e, ActInstagramPhotos.class);
        GridView gv = grid.findViewById(R.id.gridview_instagram);
        waitFor(() -> gv.getAdapter() != null);
        assertEquals(3, gv.getCount());

        gv.performItemClick(null, 0, 0);
        // Position 0, the first photo, is expected to be saved as insta_1.png.
        assertTrue(Config.getcameraImagePath().endsWith("/files/insta_1.png"));
        DesignTest.openDesign(grid, Constants.TYPE_INSTAGRAM);
    }
}
