/*
 * Application that sets up shared services at startup and then acts as an event-bus subscriber for
 * app-wide UI work. onCreate configures the ActiveAndroid database, an Env of service endpoints,
 * analytics, a Timber tree that feeds Crashlytics, and the image loader. It then registers itself
 * with Events so the @Subscribe methods start receiving events. Activities report themselves
 * through setCurrentActivity, and that activity is the target for the loading dialog, invite
 * sharing, URL opening and error toasts; each of these does nothing while it is null. The loading
 * dialog state (is_loading, handler, progress_fragment) is shared by onNetStart, onNetFinish and
 * dismiss_loading_dialog.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Map;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.pridatro.chatnow.event.ShowInviteEvent;
import jp.co.pridatro.chatnow.event.SwitchFragmentEvent;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.Env;
import jp.co.pridatro.gyarurudata.event.ShowErrorEvent;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.event.EventTrackEvent;
import org.ixvetec.common.event.NetFinishEvent;
import org.ixvetec.common.event.NetStartEvent;

import timber.log.Timber;

public class App extends MultiDexApplication {
    /**
     * The activity most recently passed to setCurrentActivity; it is null until one is set.
     */
    private FragmentActivity current_activity = null;
    /**
     * A main-looper handler, created lazily on the first onNetStart that has an activity.
     */
    Handler handler;
    /**
     * Set by onNetStart and cleared by onNetFinish or by the delayed runnable. The runnable shows
     * the dialog only while this is still true.
     */
    boolean is_loading;
    /**
     * The short name from the last SwitchFragmentEvent, used as the default analytics label.
     */
    String last_fragment_name;
    /**
     * The dialog currently shown, or null. dismiss_loading_dialog clears it.
     */
    App$ProgressDialogFragment progress_fragment;
    /**
     * The cached analytics tracker, which getTracker creates on demand.
     */
    Tracker tracker;

    public App() {
        this.is_loading = false;
        this.tracker = null;
        this.last_fragment_name = null;
    }

    @Override // android.support.multidex.MultiDexApplication, android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public FragmentActivity getCurrentActivity() {
        return this.current_activity;
    }

    public void setCurrentActivity(FragmentActivity activit) {
        // Any dialog shown for the previous activity is dismissed before the reference changes,
        // because that dialog was added to the previous activity's fragment manager.
        dismiss_loading_dialog();
        this.current_activity = activit;
    }

    public static Class<? extends Activity> get_top_page_activity_class() {
        Class<? extends Activity> cls = null;
        if ("gyaruruV2".equals("v1")) {
            return MainActivity.class;
        }
        // Below API 16 this returns MainActivity. Otherwise it loads TopActivity by name; if that
        // class cannot be found, the error is logged and null is returned, so callers must handle
        // null.
        if (Build.VERSION.SDK_INT < 16) {
            cls = MainActivity.class;
        } else {
            try {
                cls = Class.forName("jp.co.pridatro.chatnow.TopActivity").asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                Timber.e(e, "get_top_page_activity_class", new Object[0]);
            }
        }
        return cls;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Initializes the database named chatnow.db at schema version 2 before any other setup in
        // onCreate.
        Configuration.Builder builder = new Configuration.Builder(this);
        builder.setDatabaseName("chatnow.db");
        builder.setDatabaseVersion(2);
        ActiveAndroid.initialize(builder.create());
        // Env supplies endpoints to the data library. The news dataset and list URLs are read from
        // the stored ad settings on every call, so they follow updates, while the other values are
        // fixed.
        Env.setInstance(new Env() {
            @Override // jp.co.pridatro.gyarurudata.Env
            public String getChatBundleId() {
                return Define.BUNDLE_ID;
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getChatAppID() {
                return Define.APP_ID;
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getNewsApiUrlPrefix() {
                return "http://news.example/api/v1/";
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getNewsDatasetUrl() {
                return (String) Data.get_personalize_item(App.this.getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "news_dataset_url");
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getNewsListUrl() {
                return (String) Data.get_personalize_item(App.this.getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "news_list_url");
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getStyleApiUrl() {
                return "http://images.example/api/photo/v1/";
            }

            @Override // jp.co.pridatro.gyarurudata.Env
            public String getChatApiUrl() {
                return "http://chatapi.example/app/api/";
            }
        });
        Shared.init_env(this);
        // Tries to create the tracker early so the user id can be attached. While the field is
        // still null, getTracker tries again on later calls.
        getTracker();
        // Info calls go to logcat without formatting their arguments. Warnings and errors are
        // formatted with their arguments and appended to the Crashlytics log, and any throwable is
        // also reported as a non-fatal exception. Levels not overridden here, such as debug, fall
        // to HollowTree's empty defaults.
        Timber.plant(new Timber.HollowTree() {
            @Override
            public void i(String message, Object... args) {
                Log.d("Timber", message);
            }

            @Override
            public void i(Throwable t, String message, Object... args) {
                Log.d("Timber", message);
            }

            @Override
            public void w(String message, Object... args) {
                Crashlytics.log("[Warning]" + String.format(message, args));
            }

            @Override
            public void w(Throwable t, String message, Object... args) {
                Crashlytics.log("[Warning]" + String.format(message, args));
                Crashlytics.logException(t);
            }

            @Override
            public void e(String message, Object... args) {
                Crashlytics.log("[Error]" + String.format(message, args));
            }

            @Override
            public void e(Throwable t, String message, Object... args) {
                Crashlytics.log("[Error]" + String.format(message, args));
                Crashlytics.logException(t);
            }
        });
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // Disk cache entries older than 43200 seconds, which is 12 hours, are treated as expired.
        // The memory cache holds weak references and keeps only one size per image.
        LimitedAgeDiscCache limitedAgeDiscCache = new LimitedAgeDiscCache(cacheDir, 43200L);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().diskCache(limitedAgeDiscCache).build();
        ImageLoader.getInstance().init(config);
        // Registration comes last, so handlers run only after the services above are set up.
        Events.getInstance().register(this);
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
        Events.getInstance().unregister(this);
    }

    /**
     * Fills user placeholders in a URL. The user is the saved profile's user object, or the stored
     * user when there is no profile. Gender becomes m if it starts with m in any case, otherwise
     * f. The name falls back to nickName when empty and is URI-encoded, and {IS_GAME_JOINED}
     * becomes 1 or empty. Example: id 42, gender Male, empty name, nickName Ann B, not joined
     * turns u={ID}&g={GENDER}&n={NAME}&j={IS_GAME_JOINED} into u=42&g=m&n=Ann%20B&j=.
     */
    public static String fill_url_vars(String url) {
        Map<String, Object> user;
        Map<String, Object> profile = Data.getInstance().loadJSONObject("myprofile");
        if (Shared.is_not_empty(profile)) {
            user = Shared.safe_get_object(profile, "user");
        } else {
            user = Data.getInstance().loadJSONObject("user");
        }
        String gender = "f";
        if (Shared.safe_get(user, "gender").toLowerCase().startsWith("m")) {
            gender = "m";
        }
        String name = Shared.safe_get(user, "name");
        if (name == null || name.length() == 0) {
            name = Shared.safe_get(user, "nickName");
        }
        return url.replace("{ID}", Shared.safe_get(user, "id")).replace("{GENDER}", gender).replace("{NAME}", Uri.encode(name)).replace("{IS_GAME_JOINED}", Shared.safe_get_bool(user, "is_game_joined") ? "1" : "");
    }

    @Subscribe
    public void onNetStart(NetStartEvent event) {
        // With no current activity, nothing is scheduled and is_loading is left unchanged.
        if (this.current_activity != null) {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            // A dialog left from an earlier request is closed before the new delay starts.
            dismiss_loading_dialog();
            this.is_loading = true;
            // The dialog only appears if loading is still going on after 700 ms.
            this.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // If onNetFinish clears the flag within 700 ms, no dialog appears. Resetting
                    // the flag here means that when two starts come 100 ms apart, the first
                    // runnable shows the dialog and the second finds the flag false and does
                    // nothing.
                    if (App.this.is_loading && App.this.current_activity != null) {
                        App.this.is_loading = false;
                        App.this.progress_fragment = new App$ProgressDialogFragment();
                        try {
                            // show throws IllegalStateException once the activity has saved its
                            // state. That case is logged at debug level and the dialog does not
                            // appear, although progress_fragment still refers to it.
                            App.this.progress_fragment.show(App.this.current_activity.getSupportFragmentManager(), "loading");
                        } catch (IllegalStateException e) {
                            Timber.d(e, "onNetStart", new Object[0]);
                        }
                    }
                }
            }, 700L);
        }
    }

    @Subscribe
    public void onNetFinish(NetFinishEvent event) {
        // The flag is cleared first so that a runnable still pending from onNetStart will not show
        // the dialog afterwards.
        this.is_loading = false;
        dismiss_loading_dialog();
    }

    private void dismiss_loading_dialog() {
        // Errors from dismiss, such as a saved or destroyed activity, are only logged. The
        // reference is cleared either way, so a repeated call does nothing.
        if (this.progress_fragment != null) {
            try {
                this.progress_fragment.dismiss();
            } catch (IllegalStateException e) {
                Timber.d(e, "onNetStart", new Object[0]);
            } catch (NullPointerException e2) {
                Timber.d(e2, "onNetStart", new Object[0]);
            }
            this.progress_fragment = null;
        }
    }

    @Subscribe
    public void onShowInvite(ShowInviteEvent event) {
        // The message and URL come from the stored ad settings. When either is empty, a default is
        // used in its place.
        String message = (String) Data.get_personalize_item(getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "share_message");
        String url = (String) Data.get_personalize_item(getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "share_url");
        if (Shared.is_empty(message)) {
            // The gender must equal male exactly here, unlike the prefix test in fill_url_vars;
            // any other value gets the second default text.
            if ("male".equals(Shared.safe_get(Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user"), "gender"))) {
                message = Shared._T("完全無料サクラ一切なし！の「ぎゃるる」を友達にも教えてあげよう！");
            } else {
                message = Shared._T("完全無料で位置情報や個人情報セキュリティ完備のぎゃるるを、失恋した友達や彼氏のいない友達にも教えてあげましょう！");
            }
        }
        if (Shared.is_empty(url)) {
            // The default link is the Play Store listing for this app's package name.
            url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        }
        FragmentActivity activity = getCurrentActivity();
        if (activity != null) {
            // The message and URL are sent as one text, separated by a line break.
            Shared.send_text(activity, message + " \n " + url);
        }
    }

    /**
     * Synchronized so concurrent callers share one tracker. The user id from Chat is set as &uid
     * only when the tracker is created, because the cached tracker is returned as is afterwards.
     * Any exception is logged and null is returned, which onTrackEvent checks for.
     */
    public synchronized Tracker getTracker() {
        Tracker tracker;
        try {
            if (this.tracker != null) {
                tracker = this.tracker;
            } else {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                if (Data.getInstance().loadBoolean("dbg.analytics_log")) {
                    analytics.getLogger().setLogLevel(0);
                }
                this.tracker = analytics.newTracker("UA-XXXXXXXX-X");
                String my_id = Chat.getInstance().get_my_id();
                if (Shared.is_not_empty(my_id)) {
                    this.tracker.set("&uid", my_id);
                }
                tracker = this.tracker;
            }
        } catch (Exception e) {
            Timber.w(e, "get tracker", new Object[0]);
            tracker = null;
        }
        return tracker;
    }

    @Subscribe
    public void onSwitchFragment(SwitchFragmentEvent event) {
        this.last_fragment_name = event.short_name;
    }

    @Subscribe
    public void onTrackEvent(EventTrackEvent event) {
        // An event given only one name uses it as the action under category Default. For example,
        // category signup with a null action becomes category Default, action signup.
        if (event.action == null) {
            event.action = event.category;
            event.category = "Default";
        }
        Map<String, Object> profile = Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");
        String gender = Shared.safe_get(profile, "gender");
        try {
            // The label defaults to the last fragment name reported by SwitchFragmentEvent, which
            // may be null.
            if (event.label == null) {
                event.label = this.last_fragment_name;
            }
            Tracker tracker = getTracker();
            if (tracker == null) {
                Timber.w("tracker is null", new Object[0]);
                return;
            }
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(event.category).setAction(event.action).setValue(event.count);
            if (event.label != null) {
                builder.setLabel(event.label);
            }
            // Custom dimensions 1 to 3 carry the gender, since_date as text, and the message
            // connection as o or x. Metric 1 repeats since_date as a number.
            builder.setCustomDimension(1, gender);
            builder.setCustomDimension(2, Integer.toString(Data.getInstance().loadInt("since_date")));
            builder.setCustomDimension(3, Data.getInstance().loadBoolean("is_message_connected") ? "o" : "x");
            builder.setCustomMetric(1, Data.getInstance().loadInt("since_date"));
            tracker.send(builder.build());
        } catch (Exception e) {
            // Failures inside the try are logged instead of being thrown back to whoever posted
            // the event.
            Timber.w(e, "track event", new Object[0]);
        }
    }

    @Subscribe
    public void onRequireOpenURL(RequireOpenURLEvent event) {
        // Links the web views and ads hand on: app hosts first, then a custom tab, then a browser.
        if (this.current_activity != null) {
            AppHelper._show_special_ad_link(this.current_activity, event.uri.toString());
        }
    }

    @Subscribe
    public void onShowError(ShowErrorEvent event) {
        if (this.current_activity != null) {
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.current_activity, event.message, 0).show();
        }
    }
}
