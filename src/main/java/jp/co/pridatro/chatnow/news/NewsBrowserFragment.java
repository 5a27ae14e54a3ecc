/*
 * Shows one news article in a WebView inside a pull-to-refresh layout, with a title bar, a back
 * button and an overflow menu. The article comes from the "item" argument string, which is parsed
 * once and then cached. onCreateView wires the listeners, configures the WebView and posts the
 * first load. JavaScript is switched on or off for each page by checking the page host against
 * js_allow_domains, which onCreate builds from the "ad" personalization data, so onCreate must run
 * before any page loads. Links that are not http(s), and Play Store app links, go to other apps
 * instead.
 */
package jp.co.pridatro.chatnow.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import icepick.Icepick;
import icepick.Icicle;

import java.util.HashSet;
import java.util.List;

import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.News;
import jp.co.pridatro.gyarurudata.data.NewsData;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

public class NewsBrowserFragment extends BaseFragment {
    @BindView(R.id.btn_back) ImageButton btn_back;

    @BindView(R.id.btn_etc) ImageButton btn_etc;

    @BindView(R.id.web_view) WebView web_view;

    @BindView(R.id.refresh) SwipeRefreshLayout refresh;

    @BindView(R.id.txt_title) TextView txt_title;
    /**
     * Holds the parsed article. getItem fills it lazily, so it is null until first needed.
     */
    NewsData item;

    /**
     * Holds the hosts for which JavaScript stays on. Every page start and every loadUrl call reads
     * it, so it must be non-null before the WebView loads anything.
     */
    @Icicle HashSet<String> js_allow_domains;

    private void reload() {
        web_view.reload();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Restores saved state, but the next statement rebuilds js_allow_domains no matter what
        // was saved.
        Icepick.restoreInstanceState(this, saveInstanceState);

        // The personalization lookup is cast to a list of host strings and copied into the set
        // with an identity mapping.
        js_allow_domains = LambdaUtil.to_set((List<String>)Data.get_personalize_item(getActivity(),
                Data.getInstance().loadJSONObject("ad"), "js_allow_domain"), item -> item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Registration with the event bus is undone in onPause, so events arrive only between
            // resume and pause.
            Events.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Events.getInstance().unregister(this);
    }

    @Override
    protected void dispose() {
        // The clients are detached first, so no client callbacks run during teardown. Loading
        // about:blank before destroy stops the current page's content.
        if (web_view != null) {
            web_view.setWebChromeClient(null);
            web_view.setWebViewClient(null);
            web_view.stopLoading();
            web_view.loadUrl("about:blank");
            web_view.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_browser, container, false);
        // The returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        Typeface mplus_regular = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");
        txt_title.setTypeface(mplus_regular);

        refresh.setColorSchemeResources(
                R.color.refresh0,
                R.color.refresh1,
                R.color.refresh2,
                R.color.refresh3);
        // Pull-to-refresh reloads the current page. onProgressChanged or onPageFinished stops the
        // spinner.
        refresh.setOnRefreshListener(() -> reload());

        web_view.setOnKeyListener((v, keyCode, event) -> {
            boolean handled = false;

            // 戻るボタンが押されたらwebviewの履歴を戻す
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (web_view.canGoBack()) {
                    handled = true;
                    web_view.goBack();
                }
            }
            // Returning false when there is no history lets the back key fall through to the
            // host's default handling.
            return handled;
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (txt_title != null) {
                    txt_title.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the spinner at 70 percent progress rather than waiting for onPageFinished.
                // For example, progress 65 leaves it spinning and 70 stops it.
                if (refresh != null && newProgress >= 70 && refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // v records whether the URL was handed off; returning true tells the WebView not
                // to load it.
                boolean v = false;

                if (Shared.is_not_empty(url)) {
                    // Anything not starting with "http" (for example a mailto: or tel: link) and
                    // any Play Store app page is handed to an external app. Other http and https
                    // URLs load in place.
                    if (!url.startsWith("http") || url.startsWith("https://play.google.com/store/apps/")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves a plain implicit browsable
                        // VIEW intent, resolved by whichever app handles the URI.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 対応するアプリがない場合は何もしない
                        }

                        // The URL counts as handled even when no app was found, so the WebView
                        // does not try to load it.
                        v = true;
                    }
                }
                if (!v) {
                    v = super.shouldOverrideUrlLoading(view, url);
                }
                return v;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Callbacks can arrive after the fragment has left its activity, so the method
                // returns early before touching refresh.
                if (isDetached() || getActivity() == null) return;

                Uri uri = Uri.parse(url);
                // JavaScript is set from the host of each new page: it stays on only if the set
                // contains that host, so unlisted hosts get it disabled.
                web_view.getSettings().setJavaScriptEnabled(js_allow_domains.contains(uri.getHost()));
                refresh.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isDetached() || getActivity() == null) return;
                refresh.setRefreshing(false);
            }
        });

        WebSettings settings = web_view.getSettings();
        // This setting is overwritten by the per-host check in loadUrl and in every onPageStarted.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Cached resources are used when present, even if expired, and the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        txt_title.setText(getItem().title);
        // The toolbar shows the stored title at once, and onReceivedTitle replaces it when the
        // page reports its own.
        loadUrl(getItem().url);

        return view;
    }

    private NewsData getItem() {
        // Parses the "item" argument only on the first call. Arguments must be present and carry
        // that string.
        if (item == null) {
            Bundle bundle = getArguments();
            String value = bundle.getString("item");
            item = NewsData.fromString(value);
        }
        return item;
    }

    private NewsData getCurrentPageItem() {
        NewsData item0 = getItem();
        // While the WebView still shows the original article, its full data is reused. After
        // navigating elsewhere, a new item is built from the current URL and title and keeps only
        // blog_title. For example, following a link from article A gives the linked page's URL and
        // title with A's blog_title.
        if (item0.url.equals(web_view.getUrl())) return item0;

        NewsData item = new NewsData();
        item.url = web_view.getUrl();
        item.title = web_view.getTitle();
        item.blog_title = item0.blog_title;
        return item;
    }

    private void loadUrl(String url) {
        // Posting runs the load on the view's message queue. The inner null check covers the
        // fragment being unbound before the posted task runs.
        web_view.post(() -> {
            Uri uri = Uri.parse(url);
            if (web_view != null) {
                // Sets JavaScript for the first page before loading, because onPageStarted fires
                // only once loading has begun.
                web_view.getSettings().setJavaScriptEnabled(js_allow_domains.contains(uri.getHost()));
                web_view.loadUrl(url);
            }
        });
    }

    @OnClick(R.id.btn_back) public void onBack() {
        // Pops this fragment when the back stack allows it; otherwise it closes the whole
        // activity.
        if (can_pop_fragment()) {
            pop_fragment();
        }
        else {
            getActivity().finish();
        }
    }

    @OnClick(R.id.btn_etc) public void onEtc(View view) {
        final PopupMenu menu = new PopupMenu(getActivity(), view);

        android.view.MenuItem menuItem;

        // Item ids 0 to 3 also set the display order and match the switch cases below. Only the
        // first three items get icons.
        menuItem = menu.getMenu().add(0, 0, 0, Shared._T("お気に入り"));
        menuItem.setIcon(android.R.drawable.star_off);

        menuItem = menu.getMenu().add(0, 1, 1, Shared._T("ブラウザで開く"));
        menuItem.setIcon(android.R.drawable.ic_menu_view);

        menuItem = menu.getMenu().add(0, 2, 2, Shared._T("共有"));
        menuItem.setIcon(android.R.drawable.ic_menu_share);

        menuItem = menu.getMenu().add(0, 3, 3, Shared._T("記事の問題を報告"));
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 0: {
                    final NewsData currentPageItem = getCurrentPageItem();
                    // Favorite state is checked by the current URL, so after confirmation the same
                    // menu entry either removes the page or adds it.
                    if (News.getInstance().has_favorite(getActivity(), currentPageItem.url)) {
                        Shared.show_conform(
                                getActivity(),
                                web_view.getTitle(),
                                Shared._T("お気に入りから削除しますか？"),
                                () -> News.getInstance().remove_favorite(getActivity(), currentPageItem),
                                true);
                    }
                    else {
                        Shared.show_conform(
                                getActivity(),
                                web_view.getTitle(),
                                Shared._T("お気に入りに登録しますか？"),
                                () -> News.getInstance().add_favorite(getActivity(), currentPageItem),
                                true);
                    }
                    break;
                }
                case 1: {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens whatever the WebView currently shows, which may differ from the
                    // original article.
                    intent.setData(Uri.parse(web_view.getUrl()));
                    startActivity(intent);
                    break;
                }
                case 2: {
                    // Shares the page title as the subject and the URL as the text with any app
                    // that accepts plain text.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, web_view.getTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, web_view.getUrl());
                    startActivity(intent);
                    break;
                }
                case 3: {
                    Shared.show_conform(
                            getActivity(),
                            web_view.getTitle(),
                            Shared._T("この記事を報告しますか？"),
                            () -> {
                                // The report is posted only after confirmation. The callback shows
                                // the "reported" dialog only when the result is true; a false
                                // result shows nothing.
                                News.getInstance().post_report(
                                        getActivity(),
                                        web_view.getUrl(),
                                        result -> {
                                            if (result) {
                                                Shared.show_conform(
                                                        getActivity(),
                                                        web_view.getTitle(),
                                                        Shared._T("報告しました"),
                                                        () -> {},
                                                        false);
                                            }
                                        });
                            },
                            true);
                    break;
                }
            }
            // Every click is reported as consumed, including any id outside 0 to 3.
            return true;
        });
        menu.show();
    }

    @OnClick(R.id.txt_title) public void onTitle() {
        // Scrolls back to the top before reloading, so the refreshed page starts from its head.
        web_view.scrollTo(0, 0);
        reload();
    }
}
