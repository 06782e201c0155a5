/*
 * Host stand-in: the part of a browser engine that Robolectric's WebView lacks, written for this
 * project. It fetches the URL a view was last told to load, hands each redirect the server answers
 * to the view's client as WebView does, tells the client when the page has finished, keeps the
 * page, and submits a page's form (its action, GET and all its fields) as its submit button does.
 */
package stubhost;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class Browser {
    private final Map<WebView, String> loaded = new HashMap<>();
    private final Map<WebView, String> pages = new HashMap<>();

    /** The HTML the view shows: the page it loaded, else the data it was given; null if none. */
    public String page(WebView view) {
        ShadowWebView.LoadData data = shadowOf(view).getLastLoadData();
        ShadowWebView.LoadDataWithBaseURL based = shadowOf(view).getLastLoadDataWithBaseURL();
        return pages.getOrDefault(view, data != null ? data.data : based != null ? based.data : null);
    }

    /** Loads the URL the view was last told to load, if it has not yet; true if a page finished. */
    public boolean follow(WebView view) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        if (url == null || !url.startsWith("http") || url.equals(loaded.get(view))) {
            return false;
        }
        loaded.put(view, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (c.getResponseCode() / 100 == 3 && location != null) {
            String next = new URL(new URL(url), location).toString();
            if (!client.shouldOverrideUrlLoading(view, next)) {
                view.loadUrl(next);
            }
            return follow(view);
        }
        InputStream body = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        pages.put(view, body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8));
        client.onPageFinished(view, url);
        return true;
    }

    /** Submits the first form on the view's page; the client decides where it loads. */
    public void submit(WebView view) {
        Matcher form = Pattern.compile("<form([^>]*)>(.*?)</form>", Pattern.DOTALL).matcher(String.valueOf(page(view)));
        if (!form.find()) {
            throw new IllegalStateException("the page has no form");
        }
        String method = attribute(form.group(1), "method");
        if (method != null && !method.equalsIgnoreCase("get")) {
            throw new IllegalStateException("only GET forms are sent here, not " + method);
        }
        StringBuilder query = new StringBuilder();
        Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.group(2));
        while (input.find()) {
            String name = attribute(input.group(1), "name"), value = attribute(input.group(1), "value");
            if (name != null) {
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
            }
        }
        String url = attribute(form.group(1), "action") + query;
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }
}
