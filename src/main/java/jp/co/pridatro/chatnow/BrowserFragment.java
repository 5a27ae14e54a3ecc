/*
 * Fragment that shows a web page in a WebView. The "title" and "url" arguments supply the
 * title-bar text and the start page. On each resume it installs a chrome client that takes the
 * page's title when no title is known. It also installs a link handler that turns share links,
 * run_or_install links and links to other hosts into app actions. It then enables JavaScript and
 * loads the start page once. dispose stops, blanks and destroys the view.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyallgame.Util;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

public final class BrowserFragment extends BaseFragment {

    String title;
    @BindView(R.id.web)
    WebView web_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_browser, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Needs an arguments bundle, because a missing bundle throws here; a null title is filled
        // in later from the page's own title.
        this.title = getArguments().getString("title");
        return v;
    }

    @Override
    protected void dispose() {
        // Guarded so a call after the field is cleared does nothing; nulling the field makes later
        // checks see the view as gone.
        if (web_view != null) {
            web_view.stopLoading();
            web_view.loadUrl("about:blank");
            web_view.destroy();
            web_view = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clients are replaced on every resume, but the page itself is loaded only once.
        if (getActivity() != null) {
            web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The page title is used only while Shared.is_empty reports the stored title
                    // empty, and the title bar is then refreshed.
                    if (Shared.is_empty(BrowserFragment.this.title)) {
                        BrowserFragment.this.title = title;
                        updateTitleBar();
                    }
                }
            });
            // Start page whose host decides which links leave the fragment.
            final String web_url = getArguments().getString("url");
            web_view.setWebViewClient(new WebViewClient() {
                // Handles the app:// share scheme, run_or_install links and links leaving the start page's host.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // false lets the WebView load the link itself; true means the link was handled
                    // here.
                    boolean result = false;
                    if (getActivity() != null) {
                        if (url != null) {
                            // Keeps the last link and screen for crash reports.
                            Crashlytics.setString("last_wv_url", url);
                            Crashlytics.setString("last_wv", "BrowserFragment");
                        }
                        Uri uri = Uri.parse(url);
                        if (url.startsWith("app://share")) {
                            String text = uri.getQueryParameter("text");
                            String subject = uri.getQueryParameter("subject");

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, text);

                            getActivity().startActivity(Intent.createChooser(intent, getActivity().getString(R.string.app_name)));
                            result = true;
                        } else if ("run_or_install".equals(uri.getHost())) {
                            String pkg = uri.getQueryParameter("aid");
                            String aversion = uri.getQueryParameter("aversion");
                            String aurl = uri.getQueryParameter("aurl");
                            // An absent aversion becomes 0; a non-numeric one makes
                            // Integer.parseInt throw.
                            Util.run_or_install(getActivity(), pkg, aversion != null ? Integer.parseInt(aversion) : 0, aurl);
                            result = true;
                        } else if (web_url != null && !Uri.parse(web_url).getHost().equals(uri.getHost())) {
                            Events.getInstance().fire(new RequireOpenURLEvent(uri));
                            result = true;
                        }
                    }
                    return result;
                }
            });
            WebSettings ws = web_view.getSettings();
            ws.setJavaScriptEnabled(true);
            // getUrl is null only before the first load, so a resume does not reload the current
            // page.
            if (web_view.getUrl() == null) {
                web_view.loadUrl(getArguments().getString("url"));
            }
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        // The stored title wins; the field is null only if the title argument was null or
        // onCreateView has not run, and Shared.OR then falls back to "...".
        return new TitleBarChangeEvent(this.title != null ? this.title : Shared.OR(getArguments().getString("title"), "..."));
    }
}
