/*
 * Shows a full-screen WebView with JavaScript on that loads the URL passed in the launching
 * Intent.
 */
package org.ixvetec.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.ixvetec.R;

public final class BrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        WebView web = (WebView) findViewById(R.id.web);
        // 選択コンテキストメニューは出さない
        web.setWebChromeClient(new WebChromeClient() {
            public void onSelectionStart(WebView view) {}
        });
        web.getSettings().setJavaScriptEnabled(true);
        // The URL comes from the "url" extra; if it is missing, a null URL is passed to loadUrl.
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
