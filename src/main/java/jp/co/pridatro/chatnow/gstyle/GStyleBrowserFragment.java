package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyallgame.Util;

import org.ixvetec.common.Events;
import org.ixvetec.common.event.NetFinishEvent;
import org.ixvetec.common.event.NetStartEvent;

public class GStyleBrowserFragment extends BaseFragment {

    @BindView(R.id.web) WebView web_view;
    @BindView(R.id.refresh)SwipeRefreshLayout refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_style_browser, container, false);
        // The views must be bound here, before refresh is used below, because the annotated fields
        // stay null until then.
        unbinder = ButterKnife.bind(this, v);

        refresh.setColorSchemeResources(
                R.color.refresh0,
                R.color.refresh1,
                R.color.refresh2,
                R.color.refresh3);

        // A pull reloads with the cache cleared; the spinner is stopped later in onPageFinished or
        // onReceivedError.
        refresh.setOnRefreshListener(() -> {
            load(true);
        });

        return v;
    }

    @Override
    protected void dispose() {
        // Stops loading and shows a blank page before destroying the view; nulling the field makes
        // a second dispose skip all of this.
        if ( web_view != null ) {
            web_view.stopLoading();
            web_view.loadUrl("about:blank");
            web_view.destroy();
            web_view = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no host activity, onResume returns early and installs no clients.
        if ( getActivity() == null )
            return;

        // An empty subclass gives the default chrome behaviour.
        web_view.setWebChromeClient(new WebChromeClient() {
        });

        // Captured once for the client below. When no "url" argument is set it is null:
        // run_or_install then skips the host check, and the cross-host hand-off is skipped.
        final String _url = getArguments().getString("url");

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true means the link was
                // handled here and no navigation happens.
                boolean r = false;

                if ( getActivity() == null )
                    return r;

                if (GStyleHelper.handle_url(GStyleBrowserFragment.this, url)) {
                    r = true;
                } else {
                    if (url != null) {
                        Crashlytics.setString("last_wv_url", url);
                        Crashlytics.setString("last_wv", "BrowserFragment");
                    }

                    Uri uri = Uri.parse(url);

                    if (url.startsWith("app://share")) {

                        String text = uri.getQueryParameter("text");
                        String subject = uri.getQueryParameter("subject");

                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        getActivity().startActivity(Intent.createChooser(intent, getActivity().getString(R.string.app_name)));
                        r = true;
                    } else if ("run_or_install".equals(uri.getHost())) {
                        String aid = uri.getQueryParameter("aid");
                        String aversion = uri.getQueryParameter("aversion");
                        String aurl = uri.getQueryParameter("aurl");
                        // view.getUrl() is the page that holds the link, so the app action runs
                        // only from pages on the start URL's host; the link is consumed either
                        // way.
                        if (_url == null || isStartHost(_url, view.getUrl())) {
                            Util.run_or_install(getActivity(), aid, aversion != null ? Integer.parseInt(aversion) : 0, aurl);
                        }
                        r = true;
                    } else if (_url != null) {
                        // Links leaving the start page's host are handed off to be opened elsewhere
                        if ( !Uri.parse(_url).getHost().equals(uri.getHost()) ) {

                            // The WebView stays on the current page and event listeners get the
                            // Uri. Links on the same host leave r false and load in place.
                            Events.getInstance().fire(new RequireOpenURLEvent(uri));

                            r = true;
                        }
                    }
                }

                return r;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Paired with the NetFinishEvent fired on page finish (true) or on error (false).
                Events.getInstance().fire(new NetStartEvent());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Events.getInstance().fire(new NetFinishEvent(true));

                // refresh is touched only while the fragment still has a view, because WebView
                // callbacks can arrive after the view is gone.
                if ( getView() != null ) {
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Events.getInstance().fire(new NetFinishEvent(false));

                if ( getView() != null ) {
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                }

            }
        });

        WebSettings webSettings = web_view.getSettings();
        // Enabled after both clients are set and before the first load.
        webSettings.setJavaScriptEnabled(true);


        // Loads the start page on the first resume only, so a return keeps the page the user reached.
        if (web_view.getUrl() == null) {
            load();
        }
    }

    /**
     * The first load keeps the cache; only a pull-to-refresh clears it.
     */
    private void load() {
        load(false);
    }

    private static boolean isStartHost(String startUrl, String pageUrl) {
        if (pageUrl == null)
            return false;

        String host = Uri.parse(startUrl).getHost();
        return host != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    /**
     * Always loads the "url" argument, not the current page, so a pull-to-refresh returns to the
     * start page.
     */
    private void load(boolean clear_cache) {
        if ( clear_cache ) {
            web_view.clearCache(true);
        }

        web_view.loadUrl(getArguments().getString("url"));
    }
}
