/*
 * Builds a 75dp square ad icon for the people grid from one entry chosen out of the "icon_sdk_ad"
 * configuration list, then fills it on demand. The constructor runs _init, which creates an empty
 * holder for nend or i-mobile, or a WebView with a rebuilt URL, and frames it with four 3dp
 * coloured strips. load() later puts the actual ad into that holder. The owning PeopleFragment
 * must already have set up nend_loader or is_imobile_initialized, and its last_load_time is shared
 * by every web icon to space page loads apart.
 */
package jp.co.pridatro.chatnow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import net.nend.android.NendAdIconView;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

import timber.log.Timber;

@SuppressLint("SetJavaScriptEnabled")
class IconAdView extends FrameLayout {
    /**
     * _init creates at most one of nend_view, imobile_view and wv, matching the chosen ad type,
     * and the others stay null; load() decides what to do by which one is set.
     */
    FrameLayout nend_view;
    FrameLayout imobile_view;
    String imobile_spot_id;
    WebView wv;
    /**
     * Full page URL including the added rand parameter; its host is also the reference for
     * deciding which links leave the WebView.
     */
    String web_url;
    /**
     * Time of the last load() call that passed the 5-second throttle; it starts at 0, so the first
     * call always proceeds.
     */
    long last_load_millis;

    private ArrayList<Integer> wait_time_queue = null;

    final PeopleFragment fragment;

    /**
     * Stops and blanks the WebView before destroying it, then drops the holder references, so a
     * later load() only updates last_load_millis. Any exception is logged instead of propagated.
     */
    public void dispose() {
        Timber.d("Dispose IconAdView");
        try {
            removeAllViews();
            if (wv != null) {
                wv.stopLoading();
                wv.loadUrl("about:blank");
                wv.destroy();
                wv = null;
            }
            nend_view = null;
            imobile_view = null;
        } catch (Exception e) {
            Timber.w(e, "IconAdView dispose");
        }
    }

    public IconAdView(PeopleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        init();
    }

    public IconAdView(PeopleFragment fragment, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fragment = fragment;
        init();
    }

    public IconAdView(PeopleFragment fragment, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fragment = fragment;
        init();
    }

    private void init() {
        // Without an attached activity nothing is built and the view stays empty, because every
        // child uses the activity as its context.
        if (fragment.getActivity() == null) {
            return;
        }

        try {
            _init();
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Out of memory");
            removeAllViews();
        }
    }

    private void _init() {
        // This is the same list PeopleFragment.init_all_icon_ad reads. One entry is picked, and
        // only its type decides the content.
        List<Map<String, Object>> sl = (List<Map<String, Object>>) Data.get_personalize_item(
                fragment.getActivity(), Data.getInstance().loadJSONObject("ad"), "icon_sdk_ad");
        Map<String, Object> m = MultiAdView.choice(fragment.getActivity(), sl);

        String type = Shared.safe_get(m, "type");
        if ("imobile".equals(type)) {
            // An i-mobile or nend icon is built only when the fragment has set up that SDK.
            // Otherwise _init returns before adding borders or layout params, which leaves an
            // empty view.
            if (! fragment.is_imobile_initialized) {
                return;
            }

            imobile_view = new FrameLayout(fragment.getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(75));
            lp.leftMargin = fragment.dp(-4);
            addView(imobile_view, lp);

            imobile_spot_id = Shared.safe_get(m, "spot_id");
        } else if ("nend".equals(type)) {
            if (fragment.nend_loader == null) {
                return;
            }

            nend_view = new FrameLayout(fragment.getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(75));
            addView(nend_view, lp);
        } else if ("web".equals(type)) {
            String _url = Shared.safe_get(m, "url");
            // A web entry without a url is handled like an unknown type: no children are added.
            if (Shared.is_empty(_url)) {
                return;
            }

            // The URL is rebuilt from its scheme, authority, path, fragment and each distinct
            // query name with its first value, then rand in 0..9999 is appended; for example, a
            // query a=1&a=2 becomes a=1&rand=N.
            int r = new SecureRandom().nextInt(10000);
            Uri uri = Uri.parse(_url);
            Uri.Builder uri_builder = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).
                    path(uri.getPath());
            if (Shared.is_not_empty(uri.getFragment())) {
                uri_builder.fragment(uri.getFragment());
            }
            for (String param : getQueryParameterNames(uri)) {
                uri_builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
            uri_builder.appendQueryParameter("rand", String.valueOf(r));
            Uri new_uri = uri_builder.build();
            web_url = new_uri.toString();

            wv = new WebView(fragment.getActivity());
            wv.setHorizontalScrollBarEnabled(false);
            wv.setVerticalScrollBarEnabled(false);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each navigation is stored in Crashlytics custom keys, so a later crash
                    // report carries the last URL requested by this icon.
                    if (url != null) {
                        Crashlytics.setString("last_wv_url", url);
                        Crashlytics.setString("last_wv", "IconAd");
                    }

                    // A link to a host other than the icon page's host is handed to the app
                    // through RequireOpenURLEvent and kept out of the WebView by returning true.
                    // Same-host links load in place.
                    if (web_url != null) {
                        Uri uri = Uri.parse(url);
                        if (! Uri.parse(web_url).getHost().equals(uri.getHost())) {
                            Events.getInstance().fire(new RequireOpenURLEvent(uri));
                            return true;
                        }
                    }

                    return false;
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(75));
            addView(wv, lp);
        } else {
            return;
        }

        // The strips are added after the content, so FrameLayout draws them on top of the ad as a
        // frame.
        View border_left = new View(getContext());
        border_left.setBackgroundColor(getResources().getColor(R.color.online));
        FrameLayout.LayoutParams border_left_lp = new FrameLayout.LayoutParams(fragment.dp(3), fragment.dp(75));
        border_left_lp.leftMargin = 0;
        border_left_lp.topMargin = 0;
        addView(border_left, border_left_lp);

        View border_top = new View(getContext());
        border_top.setBackgroundColor(getResources().getColor(R.color.online));
        FrameLayout.LayoutParams border_top_lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(3));
        border_top_lp.leftMargin = 0;
        border_top_lp.topMargin = 0;
        addView(border_top, border_top_lp);

        View border_right = new View(getContext());
        border_right.setBackgroundColor(getResources().getColor(R.color.online));
        FrameLayout.LayoutParams border_right_lp = new FrameLayout.LayoutParams(fragment.dp(3), fragment.dp(75));
        // The right and bottom strips start at 75dp minus 3dp; with a scaledDensity of 2 that is
        // 150 - 6 = 144 px.
        border_right_lp.leftMargin = fragment.dp(75) - fragment.dp(3);
        border_right_lp.topMargin = 0;
        addView(border_right, border_right_lp);

        View border_bottom = new View(getContext());
        border_bottom.setBackgroundColor(getResources().getColor(R.color.online));
        FrameLayout.LayoutParams border_bottom_lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(3));
        border_bottom_lp.leftMargin = 0;
        border_bottom_lp.topMargin = fragment.dp(75) - fragment.dp(3);
        addView(border_bottom, border_bottom_lp);

        setLayoutParams(new AbsListView.LayoutParams(fragment.dp(75), fragment.dp(75)));
    }

    /**
     * Returns the distinct query names in order of first appearance. Above API 11 the platform
     * method is used. Below it, the query is split on '&', and each name is the decoded text
     * before the first '=' in its segment, or the whole segment when it has no '='.
     */
    private Set<String> getQueryParameterNames(Uri uri) {
        Set<String> rv;
        if (Build.VERSION.SDK_INT > 11) {
            rv = uri.getQueryParameterNames();
        } else {
            if (uri.isOpaque()) {
                throw new UnsupportedOperationException("This isn't a hierarchical URI.");
            }

            String query = uri.getEncodedQuery();
            if (query == null) {
                rv = Collections.emptySet();
            } else {

                Set<String> names = new LinkedHashSet<>();
                int start = 0;
                // Example: for a=1&b&a=2 the segments yield a, then b (its '=' search lands past
                // the segment end), then a again, which the LinkedHashSet drops, giving [a, b].
                do {
                    int next = query.indexOf('&', start);
                    int end = (next == -1) ? query.length() : next;

                    int separator = query.indexOf('=', start);
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));

                    start = end + 1;
                } while (start < query.length());

                rv = Collections.unmodifiableSet(names);

            }
        }
        return rv;
    }

    /**
     * Runs at most once per 5 seconds per view. The nend holder receives a single NendAdIconView
     * registered with the fragment's loader, and the i-mobile holder receives a single showAd
     * call. A WebView reloads its page on every call that passes the throttle.
     */
    public void load() {
        if (System.currentTimeMillis() - last_load_millis < 5000) {
            return;
        }
        last_load_millis = System.currentTimeMillis();
        if (nend_view != null) {
            if (nend_view.getChildCount() > 0) {
                return;
            }

            NendAdIconView v = new NendAdIconView(fragment.getActivity());
            v.setIconSpaceEnabled(false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(fragment.dp(75), fragment.dp(75));
            nend_view.addView(v, lp);
            fragment.nend_loader.addIconView(v);
        } else if (wv != null) {
            load_wv(wv, web_url);
        }

        if (imobile_view != null) {
            if (imobile_view.getChildCount() <= 0) {
                imobile_view.removeAllViews();

                ImobileIconParams params = new ImobileIconParams();
                params.setIconNumber(1);        // ジャンル指定
                params.setIconTitleEnable(false);    // タイトル表示
                params.setIconSize(75);       // アイコンの幅
                params.setIconViewLayoutWidth(75);       // アイコンの高さ
                params.setIconPaddingEnable(false);    // パディング表示

                ImobileSdkAd.showAd(fragment.getActivity(), imobile_spot_id, imobile_view, params);
            }
        }
    }

    /**
     * Staggers page loads across all web icons of the fragment. When the fragment's last_load_time
     * is more recent than the next delay, the method re-posts itself after that delay; otherwise
     * it loads the page and stamps the time. Example: the last load was 300 ms ago and the delay
     * is 500, so a retry runs in 500 ms and checks against 550.
     */
    private synchronized void load_wv(WebView view, String url) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (wait_time_queue == null) {
            wait_time_queue = new ArrayList<>(Arrays.asList(500, 550, 400));
        }
        // The head delay moves to the tail, so successive calls cycle through 500, 550, 400, 500
        // and so on.
        int wait_time = wait_time_queue.get(0);
        wait_time_queue.remove(0);
        wait_time_queue.add(wait_time);


        if (System.currentTimeMillis() - fragment.last_load_time < wait_time) {
            view.postDelayed(() -> {
                load_wv(view, url);
            }, wait_time);
        } else {
            Timber.d("Load Web Icon: " + (System.currentTimeMillis() - fragment.last_load_time));
            view.loadUrl(url);
            fragment.last_load_time = System.currentTimeMillis();
        }
    }
}
