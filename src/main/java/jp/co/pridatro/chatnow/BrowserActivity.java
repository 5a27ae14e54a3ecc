/*
 * Shows the page named by the url intent extra in a WebView with JavaScript enabled. Navigation
 * within the start page's host stays in the view. A link to any other host is posted as a
 * RequireOpenURLEvent, which App forwards to its link handler for the current activity.
 */
package jp.co.pridatro.chatnow;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Events;

public final class BrowserActivity extends BaseActivity {
    @Override
    protected String getAppId() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        WebView webView = (WebView) findViewById(R.id.web);
        // Declared final so the client below can compare against the start page's host.
        final String stringExtra = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    // The last requested URL and the screen it came from are stored as Crashlytics
                    // keys, so crash reports show where the web view was.
                    Crashlytics.setString("last_wv_url", url);
                    Crashlytics.setString("last_wv", "BrowserActivity");
                }
                // Links to another host than the start page are handed on instead of loaded here.
                if (stringExtra != null) {
                    Uri uri = Uri.parse(url);
                    String host = Uri.parse(stringExtra).getHost();
                    String url_host = uri.getHost();
                    // Example: with a start page on host A, a link to host B fires the event and
                    // returns true so the WebView does not load it, while a link on host A returns
                    // false and loads here. A URL without a host gives a null url_host, which
                    // counts as a different host.
                    if (!host.equals(url_host)) {
                        Events.getInstance().fire(new RequireOpenURLEvent(uri));
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onSelectionStart(WebView view) {
            }
        });
        // JavaScript is enabled before loadUrl so it is active for the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
