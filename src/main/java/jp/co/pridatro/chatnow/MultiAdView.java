/*
 * Shows one rotating ad inside a RelativeLayout and also drives full-screen interstitials for the
 * whole app. The static init fetches an ad configuration from a URL, caches it with an expiry and
 * the app version code, then init_global preloads Facebook and ADG interstitials from it. Each
 * view instance picks a weighted random entry from the cached configuration, at most once every 5
 * seconds, and builds a WebView, AdMob, i-mobile or nend view, or an image when a special ad has
 * arrived through event-bus events. Interstitial state sits in static fields shared by
 * show_interstitial and the SDK listeners, which either reload the next interstitial after a close
 * or finish the activity when the ad was shown while finishing.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.interstitial.ADGInterstitial;
import com.socdm.d.adgeneration.interstitial.ADGInterstitialListener;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

import org.apache.commons.lang3.time.DateUtils;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Net;
import org.ixvetec.common.Shared;

import timber.log.Timber;

/**
 * Static members hold the cached configuration URL and interstitial state for the whole process,
 * while instance fields track only this view's banner rotation and special-ad handshake.
 */
public class MultiAdView extends RelativeLayout {

    /**
     * Image ad that replaces every configured banner while it is set; load shows image and calls
     * on_click with this object when tapped.
     */
    public static class SpecialAd {

        public String url;
        public String image;
        public Shared.GenericResultFunc<SpecialAd> on_click;

        public SpecialAd() {
        }

        public SpecialAd(String url, String image, Shared.GenericResultFunc<SpecialAd> on_click) {
            this.url = url;
            this.image = image;
            this.on_click = on_click;
        }
    }

    /**
     * Posted to hide the view and mark it as waiting, so that only a SetSpecialAdEvent arriving
     * after this one is accepted.
     */
    public static class InitSpecialAdEvent {
    }

    /**
     * Carries the special ad to show; ignored unless an InitSpecialAdEvent came first.
     */
    public static class SetSpecialAdEvent {

        public SpecialAd special_ad;

        public SetSpecialAdEvent(SpecialAd special_ad) {
            this.special_ad = special_ad;
        }
    }

    /**
     * Drops any special ad and brings back normal rotation, or just makes the view visible again
     * if none was set.
     */
    public static class ClearSpecialAdEvent {
    }

    /**
     * Registers a one-shot callback that receives the special ad once it is set, or null if it is
     * cleared instead.
     */
    public static class SetNeedSpecialAdEvent {

        public Shared.GenericResultFunc<SpecialAd> on_ready;

        public SetNeedSpecialAdEvent(Shared.GenericResultFunc<SpecialAd> on_ready) {
            this.on_ready = on_ready;
        }
    }

    /**
     * Shared by every Facebook interstitial; it works only on the static fields of MultiAdView, so
     * one listener type serves all loads.
     */
    static class FBInterstitialAdListener implements InterstitialAdListener {

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Both the instance and the ready flag are reset so show_interstitial cannot show a
            // dismissed ad a second time.
            MultiAdView.fbInterstitialAd = null;
            MultiAdView.isFbInterstitialInitialized = false;

            // When the ad was shown as the finishing interstitial, the activity is finished now
            // that the user closed it; otherwise the next interstitial is preloaded with the
            // context saved at the last show or init.
            if ( MultiAdView.isInterstitialAfterFinish && MultiAdView.interstitialAfterFinishActivity != null && MultiAdView.interstitialAfterFinishActivity.get() != null ) {

                MultiAdView.interstitialAfterFinishActivity.get().finish();
            } else {
                MultiAdView.init_multi_interstitial(MultiAdView.fbLastContext);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Nulling the instance makes show_interstitial skip Facebook and try the entry's
            // on_error fallback instead.
            MultiAdView.fbInterstitialAd = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only after this does show_interstitial consider the Facebook ad ready to show.
            MultiAdView.isFbInterstitialInitialized = true;
        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    }

    /**
     * Set by init and reused by reload to fetch the configuration again when no ad list is cached.
     */
    private static String ad_url = null;

    /**
     * Returns 0 when the package lookup fails, which then never equals a stored non-zero version
     * and forces a fresh fetch in init.
     */
    public static int get_version_code(Context context) {

        int versionCode = 0;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch ( PackageManager.NameNotFoundException e ) {
            Timber.e(e, "get_version_code");
        }

        return versionCode;
    }

    /**
     * Loads the ad configuration and always ends by running init_global and then after, whether
     * the data came from the network, the cache or a failed request.
     */
    public static final void init(final Context context, final String _ad_url, final Runnable after) {

        MultiAdView.ad_url = _ad_url;

        final int last_app_version = Data.getInstance().loadInt("ad.last_version");
        final int app_version = get_version_code(context);

        // No-cache headers keep HTTP caches from serving a stale configuration.
        final Map<String, String> headers= new HashMap<>();
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");

        // A missing configuration or an app update forces a fetch through with_retry: a failed get
        // asks the listener to retry, and the final lambda is the callback given to with_retry for
        // the path that ends without a result.
        if ( Shared.is_empty(Data.getInstance().loadJSONObject("ad")) || last_app_version != app_version ) {
            Net.getInstance().with_retry(context, (listener) -> {

                Net.getInstance().get(context, _ad_url, headers, Map.class,
                        (success, result) -> {

                            // The version is stored only after a successful response, so an update
                            // keeps forcing fetches until one succeeds.
                            Data.getInstance().save("ad.last_version", app_version);

                            save_ad_data((Map<String, Object>) result);

                            init_global(context);

                            after.run();
                        },
                        () -> {
                            listener.retry(true);
                        }
                );
            }, false, () -> {
                init_global(context);
                after.run();
            });
        } else {
            // Cached data is used as-is until ad.expire; for example expire_sec 3600 stored at
            // noon lets every init before 1 pm skip the network.
            Date expire = Data.getInstance().loadDate("ad.expire");
            if (Shared.is_not_empty(expire) && (new Date()).getTime() < expire.getTime()) {
                init_global(context);
                after.run();
            } else {
                // After expiry a single request is made with no retry; on failure the old cached
                // configuration stays in use.
                Net.getInstance().get(context, _ad_url, headers, Map.class,
                        (success, result) -> {
                            save_ad_data((Map<String, Object>) result);

                            init_global(context);
                            after.run();
                        },
                        () -> {
                            init_global(context);
                            after.run();
                        }
                );
            }
        }
    }

    /**
     * True when a non-empty configuration object is stored under "ad".
     */
    public static boolean hasInfo() {
        return Shared.is_not_empty(Data.getInstance().loadJSONObject("ad"));
    }

    /**
     * An empty or null response leaves the previous configuration and expiry untouched.
     */
    private static void save_ad_data(Map<String, Object> response) {
        if (!Shared.is_empty(response)) {
            int expire_sec = Shared.safe_get_int(response, "expire_sec");
            // Without a positive expire_sec the expiry is set to the epoch, so the next init on
            // the cached path fetches again.
            if (expire_sec > 0) {
                Data.getInstance().save("ad.expire", DateUtils.addSeconds(new Date(), expire_sec));
            } else {
                Data.getInstance().save("ad.expire", new Date(0L));
            }

            Data.getInstance().save("ad", response);
        }
    }

    /**
     * Holds System.currentTimeMillis of the last accepted reload, despite the name; 0 means no
     * throttle applies.
     */
    private long last_load_sec = 0;
    /**
     * Type of the ad last built; a later non-explicit reload that picks the same type keeps the
     * current view.
     */
    private String last_type = null;

    public MultiAdView(Context context) {
        super(context);
        init();
    }

    /**
     * Passing true skips event-bus registration and the first reload, leaving an empty, inactive
     * view.
     */
    public MultiAdView(Context context, boolean nothing) {
        super(context);
        if (!nothing) {
            init();
        }
    }

    public MultiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Registration happens here, once per construction; since onDetachedFromWindow unregisters, a
     * view attached again after detaching no longer receives special-ad events.
     */
    private void init() {
        if ( !isInEditMode() ) {
            Events.getInstance().register(this);

            reload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Events.getInstance().unregister(this);
    }

    /**
     * Filters the personalised "ad" list to entries that carry the ids their SDK needs, then makes
     * a weighted pick. Types other than admob, imobile and nend pass through without checks.
     */
    public Map<String, Object> choice() {
        try {
            List<Map<String, Object>> ads = (List<Map<String, Object>>)Data.get_personalize_item(getContext(), Data.getInstance().loadJSONObject("ad"), "ad");

            List<Map<String, Object>> true_ads = new ArrayList<>();
            for ( Map<String, Object> ad : ads ) {
                if ( "admob".equals(Shared.safe_get(ad, "type")) ) {
                    if ( Shared.is_empty(Shared.safe_get(ad, "id")) ) {
                        continue;
                    }
                } else if ( "imobile".equals(Shared.safe_get(ad, "type")) ) {
                    if ( Shared.is_empty(Shared.safe_get(ad, "pub_id")) ||
                            Shared.is_empty(Shared.safe_get(ad, "media_id")) ||
                            Shared.is_empty(Shared.safe_get(ad, "spot_id")) ) {
                        continue;
                    }
                } else if ( "nend".equals(Shared.safe_get(ad, "type")) ) {
                    if ( Shared.is_empty(Shared.safe_get(ad, "id")) ||
                            Shared.is_empty(Shared.safe_get(ad, "spot_id")) ) {
                        continue;
                    }
                }

                true_ads.add(ad);
            }

            // A NullPointerException anywhere above, for example when no ad list is stored, makes
            // this return null, which _reload treats as nothing to show.
            return choice(getContext(), true_ads);
        } catch (NullPointerException e) {
            Timber.w(e, "choise");
            return null;
        }
    }

    /**
     * Returns null for an empty candidate list or when every ratio is 0 or below. With ratios A=3
     * and B=1 the work list is [A, A, A, B], so A is picked with probability 3/4.
     */
    public static Map<String, Object> choice(Context context, List<Map<String, Object>> candidates) {
        Map<String, Object> selected = null;

        if ( Shared.is_empty(candidates) ) {
            return null;
        }

        // each candidate is added "ratio" times so the random pick is weighted
        List<Map<String, Object>> work = new ArrayList<>();
        for ( Map<String, Object> item : candidates ) {
            int ratio = Shared.to_int(Data.get_personalize_item(context, item, "ratio"));
            if ( ratio == 0 ) {
                continue;
            }

            for ( int i = 0; i < ratio; i++ ) {
                work.add(item);
            }
        }

        if ( !Shared.is_empty(work) ) {
            SecureRandom r = new SecureRandom();

            selected = work.get(r.nextInt(work.size()));
        }

        return selected;
    }

    /**
     * While non-null this overrides any chosen ad type in load.
     */
    private SpecialAd special_ad;

    /**
     * Hiding the view keeps the regular ad from flashing while the special ad is awaited.
     */
    @Subscribe
    public void onInitSpecialAdEvent(final InitSpecialAdEvent event) {
        is_waiting_special_ad_info = true;
        setVisibility(INVISIBLE);
    }

    private boolean is_waiting_special_ad_info;
    /**
     * Called at most once; cleared after use by either the set or the clear handler.
     */
    private Shared.GenericResultFunc<SpecialAd> on_special_ad_ready;

    @Subscribe
    public void onSetNeedSpecialAdEvent(final SetNeedSpecialAdEvent event) {
        on_special_ad_ready = event.on_ready;
    }

    /**
     * Zeroing last_load_sec and reloading explicitly bypasses both the 5-second throttle and the
     * same-type check, so the image replaces the banner at once.
     */
    @Subscribe
    public void onSetSpecialAdEvent(final SetSpecialAdEvent event) {
        if (is_waiting_special_ad_info) {
            is_waiting_special_ad_info = false;

            special_ad = event.special_ad;
            last_load_sec = 0;
            if (on_special_ad_ready != null) {
                on_special_ad_ready.run(special_ad);
                on_special_ad_ready = null;
            }
            reload(true);
        }
    }

    /**
     * The callback runs after the state change, so it receives null when the special ad has just
     * been cleared.
     */
    @Subscribe
    public void onClearSpecialAdEvent(final ClearSpecialAdEvent event) {
        is_waiting_special_ad_info = false;
        if (special_ad != null) {
            special_ad = null;
            last_load_sec = 0;

            reload(true);
        } else {
            setVisibility(VISIBLE);
        }

        if (on_special_ad_ready != null) {
            on_special_ad_ready.run(special_ad);
            on_special_ad_ready = null;
        }
    }

    public void reload() {
        reload(false);
    }

    /**
     * When no personalised ad list is cached and ad_url is known, the configuration is fetched
     * first and _reload runs from init's callback; with no ad_url nothing happens.
     * OutOfMemoryError while building the view is logged, not thrown.
     */
    public void reload(boolean explicit) {
        if ( Shared.is_empty(Data.get_personalize_item(getContext(), Data.getInstance().loadJSONObject("ad"), "ad")) ) {
            if ( Shared.is_not_empty(ad_url) ) {
                MultiAdView.init(getContext(), ad_url, () -> {
                    try {
                        _reload(explicit);
                    } catch ( OutOfMemoryError e ) {
                        Timber.w(e, "out of memory");
                    }
                });
            }
        } else {
            try {
                _reload(explicit);
            } catch ( OutOfMemoryError e ) {
                Timber.w(e, "out of memory");
            }
        }
    }

    /**
     * An explicit reload clears the throttle first. For a non-explicit call 3 s after the last
     * one, 3000 < 5000 returns early; at 6 s the timestamp is updated and load runs only if the
     * picked type differs from last_type.
     */
    private void _reload(boolean explicit) {
        if ( explicit ) {
            last_load_sec = 0;
        }

        Map<String, Object> ad_data = choice();
        if ( ad_data != null ) {
            if (System.currentTimeMillis() - last_load_sec < 5000) {
                return;
            }

            Crashlytics.setString("last_ad_type", Shared.safe_get(ad_data, "type"));

            // The timestamp moves even when the same type is picked and no view is rebuilt, so the
            // throttle counts from every accepted attempt.
            last_load_sec = System.currentTimeMillis();

            if (explicit || last_type == null || !last_type.equals(Shared.safe_get(ad_data, "type"))) {
                load(ad_data, false);
                last_type = Shared.safe_get(ad_data, "type");
            }
        }
    }

    /**
     * Replaces the current child with a new ad view; the force parameter is not read. The special
     * ad wins over ad_data, and an unknown type leaves the view empty but visible.
     */
    public void load(Map<String, Object> ad_data, boolean force) {
        Timber.d("loadAd==================== :" + Shared.safe_get(ad_data, "type") );

        View ad_view = null;
        boolean is_match_parent = false;

        try {
            // Old views are removed first so only one ad is ever a child; a failure here is logged
            // and loading continues.
            this.removeAllViews();
        } catch ( Exception e ) {
            Timber.w(e, "removeAllViews") ;
        }

        setVisibility(VISIBLE);

        if (special_ad != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .resetViewBeforeLoading(true)
                    .build();

            ImageView special_ad_view = new ImageView(getContext());
            special_ad_view.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageLoader.getInstance().displayImage(special_ad.image, special_ad_view, options, null);

            special_ad_view.setClickable(true);
            // special_ad is re-read on click, so a click after a ClearSpecialAdEvent does nothing.
            special_ad_view.setOnClickListener((View clicked) -> {
                if (special_ad != null) {
                    special_ad.on_click.run(special_ad);
                }
            });

            ad_view = special_ad_view;
            is_match_parent = false;
        } else if ("web".equals(Shared.safe_get(ad_data, "type"))) {
            final String web_url = Shared.safe_get(ad_data, "url");

            WebView webView = new WebView((Activity)getContext());
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null) {
                        Crashlytics.setString("last_wv_url", url);
                        Crashlytics.setString("last_wv", "IconAd");
                    }

                    // Links to the same host as the configured url stay inside the WebView; any
                    // other link, or every link when url is null, is handed to the app through
                    // RequireOpenURLEvent and not loaded here.
                    if (web_url != null) {
                        Uri parsed = Uri.parse(url);

                        Uri init = Uri.parse(web_url);
                        if (init.getHost().equals(parsed.getHost())) {
                            return false;
                        }
                    }

                    Events.getInstance().fire(new RequireOpenURLEvent(Uri.parse(url)));

                    return true;
                }
            });

            webView.loadUrl(web_url);

            ad_view = webView;
            is_match_parent = true;

        } else if ( "admob".equals(Shared.safe_get(ad_data, "type")) ) {
            AdView admob_view = new AdView((Activity)getContext());
            admob_view.setAdUnitId(Shared.safe_get(ad_data, "id"));
            admob_view.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            admob_view.loadAd(adRequest);

            ad_view = admob_view;
        } else if ( "imobile".equals(Shared.safe_get(ad_data, "type")) ) {
            FrameLayout layout = new FrameLayout(getContext());

            // i-mobile is driven by spot id: the spot is registered, started and given a listener
            // that only logs and reports clicks, then the ad is drawn into the FrameLayout.
            ImobileSdkAd.setTestMode(Boolean.valueOf(false));
            ImobileSdkAd.registerSpotInline((Activity)getContext(), Shared.safe_get(ad_data, "pub_id"), Shared.safe_get(ad_data, "media_id"), Shared.safe_get(ad_data, "spot_id"));
            ImobileSdkAd.start(Shared.safe_get(ad_data, "spot_id"));
            ImobileSdkAd.setImobileSdkAdListener(Shared.safe_get(ad_data, "spot_id"), new ImobileSdkAdListener() {
                @Override
                public void onAdReadyCompleted() {
                    super.onAdReadyCompleted();

                    Timber.d("imobile: ready");
                }

                @Override
                public void onAdShowCompleted() {
                    super.onAdShowCompleted();

                    Timber.d("imobile: show");
                }

                @Override
                public void onAdCliclkCompleted() {
                    super.onAdCliclkCompleted();

                    Shared.send_event("ad", "imobile:click");
                    Timber.d("imobile: click");
                }

                @Override
                public void onAdCloseCompleted() {
                    super.onAdCloseCompleted();

                    Timber.d("imobile: close");
                }

                @Override
                public void onFailed(FailNotificationReason failNotificationReason) {
                    super.onFailed(failNotificationReason);

                    Timber.d("imobile: failed(" + failNotificationReason + ")");
                    Timber.d(Shared.to_string(ad_data));
                }
            });

            ImobileSdkAd.showAd((Activity)getContext(), Shared.safe_get(ad_data, "spot_id"), layout, true);

            ad_view = layout;
        } else if ( "nend".equals(Shared.safe_get(ad_data, "type")) ) {
            // The spot id is read as an int while the id is passed as a string.
            NendAdView nendView = new NendAdView((Activity)getContext(), Shared.safe_get_int(ad_data, "spot_id"), Shared.safe_get(ad_data, "id"), true);
            nendView.setListener(new NendAdListener() {
                @Override
                public void onDismissScreen(NendAdView nendAdView) {
                    Timber.d("nend: dismiss");
                }

                @Override
                public void onReceiveAd(NendAdView nendAdView) {
                    Timber.d("nend: receive");
                }

                @Override
                public void onFailedToReceiveAd(NendAdView nendAdView) {
                    Timber.d("nend: failed");
                }

                @Override
                public void onClick(NendAdView nendAdView) {
                    Shared.send_event("ad", "banner:click");
                    Timber.d("nend: click");
                }
            });
            nendView.loadAd();

            ad_view = nendView;
        }

        // Web ads fill the layout; every other view wraps its content. -1 is RelativeLayout.TRUE,
        // centring the view horizontally.
        if ( ad_view != null ) {
            if ( is_match_parent ) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.addRule(CENTER_HORIZONTAL, -1);
                this.addView(ad_view, lp);
            } else {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_HORIZONTAL, -1);
                this.addView(ad_view, lp);
            }
        }
    }

    /**
     * Records the first run time and, only once ever, the install time used by first_interval_sec,
     * then preloads interstitials.
     */
    public static void init_global(Context context) {
        if (MultiAdView._run_date == null) {
            MultiAdView._run_date = new Date();
        }

        if ( Shared.is_empty(Data.getInstance().loadDate("ad.install")) ) {
            Data.getInstance().save("ad.install", new Date());
        }

        MultiAdView.init_multi_interstitial(context);
    }

    /**
     * Ids come from the configuration in init_multi_interstitial; the initialized flags turn true
     * only in the SDK receive callbacks.
     */
    private static String fbInterstitialId = null;
    static boolean isFbInterstitialInitialized = false;
    private static String adgInterstitialId = null;
    static boolean isAdgInterstitialInitialized = false;

    /**
     * Scans every configuration key starting with "ad_interstitial", whose value is either a list
     * of ads or a map with an "ads" list. The on_error fallbacks of each list are appended to it
     * so their types are also preloaded.
     */
    static void init_multi_interstitial(Context context) {
        Set<String> initialized_rules = new HashSet<>();

        Map<String, Object> json = Data.getInstance().loadJSONObject("ad");

        List<Map<String, Object>> sub_ads = null;
        for ( String key : json.keySet() ) {
            if (key.startsWith("ad_interstitial")) {
                Object raw = json.get(key);
                if ( raw instanceof List ) {
                    sub_ads = (List<Map<String, Object>>) raw;
                } else if ( raw instanceof Map ){
                    sub_ads = (List<Map<String, Object>>) ((Map<String, Object>) raw).get("ads");

                    if (!(sub_ads instanceof List)) {
                        continue;
                    }
                } else {
                    continue;
                }

                if (sub_ads != null) {
                    List<Map<String, Object>> on_errors = new ArrayList<>();
                    for (Map<String, Object> ad: sub_ads) {
                        Map<String, Object> on_error = Shared.safe_get_object(ad, "on_error");
                        if (Shared.is_not_empty(on_error)) {
                            on_errors.add(on_error);
                        }
                    }
                    if (Shared.is_not_empty(on_errors)) {
                        sub_ads.addAll(on_errors);
                    }

                    for (Map<String, Object> ad : sub_ads) {
                        String rule = Shared.safe_get(ad, "type");
                        // Across all keys, only the first facebook entry and the first adg entry
                        // set the id and start a load; later entries of the same type are skipped.
                        if (!initialized_rules.contains(rule)) {
                            if ( "facebook".equals(Shared.safe_get(ad, "type")) ) {
                                initialized_rules.add(rule);

                                MultiAdView.fbInterstitialId = Shared.safe_get(ad, "id");
                                MultiAdView.initFBInterstitial(context);
                            } else if ( "adg".equals(Shared.safe_get(ad, "type")) ) {
                                initialized_rules.add(rule);

                                MultiAdView.adgInterstitialId = Shared.safe_get(ad, "id");
                                MultiAdView.initAdgInterstitial(context);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Contexts kept from the last init or show are reused by the close listeners to preload the
     * next interstitial.
     */
    static Context fbLastContext;
    static ADGInterstitial adgInterstitial;
    static Context adgLastContext;
    static InterstitialAd fbInterstitialAd;
    static Date _run_date;

    /**
     * Only refreshes _run_date; nothing shown here reads it.
     */
    public static void on_resume() {
        MultiAdView._run_date = new Date();

    }

    public static void show_interstitial(Activity activity) {
        show_interstitial(activity, "ad_interstitial");
    }

    public static void show_interstitial(Activity activity, String interstitial_key) {
        show_interstitial(activity, interstitial_key, false);
    }

    /**
     * Uses the "ad_interstitial_finish" entry and finishes the activity either when the ad is
     * closed or at once if nothing can be shown.
     */
    public static void show_finish_interstitial(Activity activity) {
        show_interstitial(activity, "ad_interstitial_finish", true);
    }

    /**
     * Every early exit finishes the activity when after_finish is set, so a finishing flow is
     * never left waiting on an ad.
     */
    public static void show_interstitial(Activity activity, String interstitial_key, boolean after_finish) {
        Object ad_list = Data.get_personalize_item(activity, Data.getInstance().loadJSONObject("ad"), interstitial_key);
        List<Map<String, Object>> candidates = null;
        if ( ad_list instanceof List) {
            candidates = (List<Map<String, Object>>)ad_list;
        } else if ( ad_list instanceof Map ) {
            Map<String, Object> config = (Map<String, Object>)ad_list;
            candidates = (List<Map<String, Object>>)config.get("ads");
            if ( !(candidates instanceof List) ) {
                if (after_finish) {
                    activity.finish();
                }
                return;
            }

            // interval limits are skipped only when both debug flags are on
            if (!Data.getInstance().loadBoolean("is_debug_mode") || !Data.getInstance().loadBoolean("dbg.interstitial_always")) {
                String[][] suppression_rules = {
                        {"first_interval_sec",  "ad.install"},
                        {"min_interval_sec",    "ad.last_show_interstitial"},
                };
                Date now = new Date();
                long diff_sec;
                for (String[] suppression_rule : suppression_rules) {
                    // A rule of 0 is ignored. With min_interval_sec 60 and the last show 30 s ago,
                    // diff_sec is 30, below 60, so no ad is shown.
                    int config_interval_sec = Shared.safe_get_int(config, suppression_rule[0]);
                    if (config_interval_sec != 0) {
                        Date last = Data.getInstance().loadDate(suppression_rule[1]);
                        diff_sec = (now.getTime() - last.getTime()) / 1000;
                        if (diff_sec < config_interval_sec) {
                            if (after_finish) {
                                activity.finish();
                            }
                            return;
                        }
                    }
                }
            }
        }

        Map<String, Object> ad_data = choice(activity, candidates);

        if ( Shared.is_empty(ad_data) ) {
            if ( after_finish ) {
                activity.finish();
            }
            return;
        }

        Timber.d("interstitial show: %s", interstitial_key);

        // On failure without after_finish the interstitials are reloaded so the next call has a
        // chance.
        boolean ret = MultiAdView.show_interstitial(activity, ad_data, after_finish);
        if ( !ret ) {
            if ( after_finish ) {
                activity.finish();
            } else {
                MultiAdView.init_multi_interstitial(activity);
            }
        }
    }

    /**
     * Read by the close listeners to choose between finishing this activity and preloading again;
     * the weak reference does not keep the activity alive.
     */
    static boolean isInterstitialAfterFinish = false;
    static WeakReference<Activity> interstitialAfterFinishActivity = null;

    /**
     * Returns true only when a loaded Facebook or ADG interstitial was shown. Facebook entries
     * that are not ready fall back recursively to their on_error entry; any other type returns
     * false.
     */
    public static boolean show_interstitial(Activity activity, Map<String, Object> ad, boolean after_finish) {
        isInterstitialAfterFinish = after_finish;
        if (isInterstitialAfterFinish) {
            interstitialAfterFinishActivity = new WeakReference<>(activity);
        } else {
            interstitialAfterFinishActivity = null;
        }

        Date now = new Date();
        // The show time is saved before any attempt, so a failed attempt still starts the
        // min_interval_sec wait.
        Data.getInstance().save("ad.last_show_interstitial", now);

        if ( "facebook".equals(Shared.safe_get(ad, "type")) ) {
            MultiAdView.fbLastContext = activity;
            if ( MultiAdView.isFbInterstitialInitialized ) {
                if ( MultiAdView.fbInterstitialAd != null ) {
                    MultiAdView.fbInterstitialAd.show();
                    return true;
                }
            }

            Map<String, Object> on_error = Shared.safe_get_object(ad, "on_error");
            if (Shared.is_not_empty(on_error)) {
                return MultiAdView.show_interstitial(activity, on_error, after_finish);
            }
        } else if ( "adg".equals(Shared.safe_get(ad, "type")) ) {
            MultiAdView.adgLastContext = activity;
            if (MultiAdView.isAdgInterstitialInitialized) {
                if (MultiAdView.adgInterstitial != null) {
                    MultiAdView.adgInterstitial.setActivity(activity);
                    MultiAdView.adgInterstitial.show();

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The callback logs a click only for DOWNLOAD, but finishes the activity after any click type
     * when after_finish is set.
     */
    static NendAdInterstitial.NendAdInterstitialShowResult show_nend_interstitial(final String ad_tag, final Activity activity, int spot_id, final boolean after_finish) {
        return NendAdInterstitial.showAd(activity, spot_id, (type) -> {
            if ( type == NendAdInterstitial.NendAdInterstitialClickType.DOWNLOAD ) {
                Shared.send_event("ad", ad_tag + ":click");
                Timber.d("interstitial click: %s", type.toString());
            }

            if ( after_finish ) {
                activity.finish();
            }
        });
    }

    /**
     * Nothing happens without an id. The ready flag is cleared before the new load so a
     * half-loaded ad is never shown.
     */
    static void initFBInterstitial(Context context) {
        if (!Shared.is_empty(MultiAdView.fbInterstitialId)) {
            MultiAdView.fbLastContext = context;

            MultiAdView.isFbInterstitialInitialized = false;
            MultiAdView.fbInterstitialAd = new InterstitialAd(context, MultiAdView.fbInterstitialId);
            // Set listeners for the Interstitial Ad
            MultiAdView.fbInterstitialAd.setAdListener(new FBInterstitialAdListener());
            // Load the interstitial ad
            MultiAdView.fbInterstitialAd.loadAd();
        }
    }

    /**
     * Same pattern as Facebook: clear the flag, create, attach the listener, then preload under
     * the configured location id.
     */
    static void initAdgInterstitial(Context context) {
        if (!Shared.is_empty(MultiAdView.adgInterstitialId)) {
            MultiAdView.adgLastContext = context;

            MultiAdView.isAdgInterstitialInitialized = false;
            MultiAdView.adgInterstitial = new ADGInterstitial(context);
            MultiAdView.adgInterstitial.setAdListener(new ADGInterstitialListener() {
                @Override
                public void onCloseInterstitial() {
                    if (MultiAdView.adgInterstitial != null) {
                        MultiAdView.adgInterstitial.dismiss();
                        MultiAdView.adgInterstitial = null;
                    }
                    MultiAdView.isAdgInterstitialInitialized = false;

                    // Mirrors the Facebook listener: finish the recorded activity, or preload the
                    // next ad with the context saved last.
                    if (MultiAdView.isInterstitialAfterFinish && MultiAdView.interstitialAfterFinishActivity != null && MultiAdView.interstitialAfterFinishActivity.get() != null) {

                        MultiAdView.interstitialAfterFinishActivity.get().finish();
                    } else {
                        MultiAdView.init_multi_interstitial(MultiAdView.adgLastContext);
                    }
                }

                @Override
                public void onReceiveAd() {
                    MultiAdView.isAdgInterstitialInitialized = true;
                }

                @Override
                public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                    Timber.d("[ad] adg failed:" + adgErrorCode);
                    // EXCEED_LIMIT and NEED_CONNECTION drop the instance, so adg stays unavailable
                    // until the next init; other errors preload again with the same instance.
                    switch (adgErrorCode) {
                        case EXCEED_LIMIT:
                        case NEED_CONNECTION:
                            if (MultiAdView.adgInterstitial != null) {
                                MultiAdView.adgInterstitial.dismiss();
                                MultiAdView.adgInterstitial = null;
                            }
                            break;
                        default:
                            if (MultiAdView.adgInterstitial != null) {
                                MultiAdView.adgInterstitial.preload();
                            }
                            break;
                    }
                }
            });

            MultiAdView.adgInterstitial.setLocationId(MultiAdView.adgInterstitialId);
            MultiAdView.adgInterstitial.preload();
        }
    }

}
