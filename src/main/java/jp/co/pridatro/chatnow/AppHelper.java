/*
 * Static helpers for the app's screens and popups. They open the terms and help pages from URLs in
 * the stored "ad" JSON, show a welcome overlay at most once a day, and route custom URIs and
 * intents to screens by host. They also wire up a special ad, whose link may first be resolved
 * over the network, and show a review-request dialog. Their shared state is the Data store: the
 * "ad" object, the "is_disable_review" flag, and popup keys suffixed with the A/B test id so each
 * test keeps its own history.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.event.ShowInviteEvent;
import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.news.NewsActivity;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Env;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Net;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class AppHelper {

    /**
     * Only fires the event on the Events bus; whichever screen subscribed to ShowInviteEvent does
     * the actual showing.
     */
    public static void show_invite() {
        Events.getInstance().fire(new ShowInviteEvent());
    }

    /**
     * Reads the "eula_url" entry of the stored "ad" JSON through the personalize lookup; the cast
     * throws ClassCastException if that entry is present but not a string.
     */
    private static String get_eura_url(Context context) {
        Map ad = Data.getInstance().loadJSONObject("ad");
        return (String)Data.get_personalize_item(context, ad, "eula_url");
    }

    private static String get_help_url(Context context) {
        Map ad = Data.getInstance().loadJSONObject("ad");
        return (String)Data.get_personalize_item(context, ad, "help_url");
    }

    /**
     * Fragment variant: pushes BrowserFragment onto the fragment's stack with the URL under the
     * "url" argument, the same key the Activity variants put in their intent extra.
     */
    public static void show_terms(BaseFragment fragment) {
        Bundle params = new Bundle();
        params.putString("url", get_eura_url(fragment.getActivity()));
        fragment.push_next_fragment(BrowserFragment.class, params);
    }

    public static void show_help(BaseFragment fragment) {
        Bundle params = new Bundle();
        params.putString("url", get_help_url(fragment.getActivity()));
        fragment.push_next_fragment(BrowserFragment.class, params);
    }

    /**
     * Activity variant: starts BrowserActivity and passes the URL as the "url" extra instead of
     * pushing a fragment.
     */
    public static void show_terms(Activity activity) {
        
        Intent intent = new Intent().setClass(activity, BrowserActivity.class);
        intent.putExtra("url", get_eura_url(activity));
        activity.startActivity(intent);
    }

    public static void show_help(Activity activity) {
        
        Intent intent = new Intent().setClass(activity, BrowserActivity.class);
        intent.putExtra("url", get_help_url(activity));
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the overlay was added to the layout. The checks run in order: the
     * never-show flag, then the 24-hour limit, then whether the config has any welcome items for
     * this test id.
     */
    public static boolean show_start_popup_if_needed(final FrameLayout layout, final String ab_test_id) {
        final Context context = layout.getContext();

        boolean e = Data.getInstance().loadBoolean("apphelper.is_show_start_popup_never_show" + ab_test_id);
        if (e) {
            return false;
        }

        Date last_show_date = Data.getInstance().loadDate("apphelper.last_show_start_popup_date" + ab_test_id);
        Date current_date = new Date();
        // 1000 * 3600 * 24 = 86,400,000 ms fits in an int. Example: last shown 10:00 yesterday,
        // now 09:00, so 82,800,000 ms have passed and the popup is skipped.
        if (current_date.getTime() - last_show_date.getTime() < 1000 * 3600 * 24) { // 24時間以内に表示済み
            return false;
        }

        // The date is saved before the items are checked, so an empty item list still starts a new
        // 24-hour wait.
        Data.getInstance().save("apphelper.last_show_start_popup_date" + ab_test_id, current_date);

        final Typeface font = Typeface.createFromAsset(context.getAssets(), "font/mplus-1p-regular.ttf");
        final Typeface font2 = Typeface.createFromAsset(context.getAssets(), "font/ionicons.ttf");

        Map ad = Data.getInstance().loadJSONObject("ad");
        List<Map> items = (List<Map>)Data.get_personalize_item(context, ad, "welcome_"+ab_test_id);

        if (Shared.is_empty(items)) {
            return false;
        }
        
        // The list is known to be non-empty here, so nextInt gets a positive bound and each item
        // is equally likely.
        final Map item = items.get(new SecureRandom().nextInt(items.size()));

        // Records which item was shown under a key scoped to the same test id.
        Data.getInstance().save("apphelper.last_show_start_popup_id" + ab_test_id, Shared.safe_get(item, "id"));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor("#cc000000"));

        // The dimmed backdrop is clickable with an empty listener so taps on it are consumed and
        // never reach the views underneath the overlay.
        relativeLayout.setClickable(true);
        relativeLayout.setOnClickListener(v -> {
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(param);
        relativeLayout.addView(linearLayout);

        TextView textLabel = new TextView(context);
        LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Shared.dp(250)
        );
        listParam.leftMargin = Shared.dp(50);
        listParam.rightMargin = Shared.dp(50);
        textLabel.setLayoutParams(listParam);
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLabel.setTextColor(Color.parseColor("#eeeeee"));
        textLabel.setTypeface(font);
        textLabel.setText(Shared.safe_get(item, "text"));
        linearLayout.addView(textLabel);

        Button tagButton = new Button(context);
        LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Shared.dp(40)
        );
        tagParam.topMargin = Shared.dp(5);
        tagParam.gravity = Gravity.CENTER_HORIZONTAL;
        tagButton.setLayoutParams(tagParam);
        tagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagButton.setTextColor(Color.parseColor("#eeeeee"));
        tagButton.setTypeface(font);
        tagButton.setText(Shared._T("今後表示しない"));
        tagButton.setBackgroundDrawable(null);
        // Builds two text drawables from the icon font, one for each state of the never-show
        // toggle.
        Drawable check = UI.createTextDrawable(context.getResources(), Character.toString((char)0xf373), font2, Shared.dp(16), Color.parseColor("#eeeeee"));
        Drawable uncheck = UI.createTextDrawable(context.getResources(), Character.toString((char)0xf372), font2, Shared.dp(16), Color.parseColor("#eeeeee"));
        tagButton.setCompoundDrawables(UI.createStateListDrawable(uncheck, check, null), null, null, null);
        // The tag holds the toggle state and starts as false. Each click flips it, swaps the
        // drawable order, and saves the flag at once, so unticking before closing writes false
        // back.
        tagButton.setTag(false);
        tagButton.setOnClickListener(v -> {
            boolean b = !((boolean)v.getTag());
            v.setTag(b);
            if (b) {
                ((Button)v).setCompoundDrawables(UI.createStateListDrawable(check, uncheck, null), null, null, null);
            } else {
                ((Button)v).setCompoundDrawables(UI.createStateListDrawable(uncheck, check, null), null, null, null);
            }

            // Saved at every click, independent of the close button; next time the popup is
            // skipped as soon as this flag is true.
            Data.getInstance().save("apphelper.is_show_start_popup_never_show" + ab_test_id, b);
        });
        tagButton.setCompoundDrawablePadding(Shared.dp(5));
        linearLayout.addView(tagButton);

        Button btn = new Button(context);
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Shared.dp(40)
        );
        btnParam.topMargin = Shared.dp(15);
        btnParam.leftMargin = Shared.dp(70);
        btnParam.rightMargin = Shared.dp(70);
        btnParam.gravity = Gravity.CENTER_HORIZONTAL;
        btn.setLayoutParams(btnParam);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setTextColor(UI.createColorStateList(Color.parseColor("#eeeeee"), Color.parseColor("#777777")));
        btn.setTypeface(font);
        btn.setText(Shared._T("始める"));
        GradientDrawable d1 = new GradientDrawable();
        d1.setCornerRadius(Shared.dp(20));
        d1.setStroke(Shared.dp(1), Color.parseColor("#eeeeee"));
        GradientDrawable d2 = new GradientDrawable();
        d2.setCornerRadius(Shared.dp(20));
        d2.setStroke(Shared.dp(1), Color.parseColor("#eeeeee"));
        d2.setColor(Color.parseColor("#eeeeee"));
        StateListDrawable d = UI.createStateListDrawable(d1, d2, null);
        btn.setBackgroundDrawable(d);
        // Closing only detaches the overlay; the date and the never-show flag were already saved
        // earlier.
        btn.setOnClickListener(v -> {
            Shared.remove_from_superview(relativeLayout);
        });
        linearLayout.addView(btn);

        // Added last, so the FrameLayout draws the overlay above all of its existing children.
        layout.addView(relativeLayout);

        return true;
    }

    /**
     * Tries in-app routing by host first. Then it tries a custom tab, but only when the activity
     * is a BaseActivity and openCustomTab returns true. Otherwise it hands the URI to the system
     * with ACTION_VIEW.
     */
    static void _show_special_ad_link(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        if (handle_uri(activity, uri)) {
            return;
        }
        if (!(activity instanceof BaseActivity) || !((BaseActivity)activity).openCustomTab(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Links whose expanded URL contains "/app/sc/" are resolved through the server before opening;
     * other links open directly.
     */
    private static void show_special_ad_link(Activity activity, MultiAdView.SpecialAd ad) {
        
        String url = ad.url;

        String _original_url = Env.getInstance().attachProps(url);

        // Example: ".../app/sc/1" becomes ".../app/sc/1?fmt=json", while ".../app/sc/1?a=2"
        // becomes ".../app/sc/1?a=2&fmt=json".
        if (_original_url.contains("/app/sc/")) {
            if (_original_url.contains("?")) {
                _original_url += "&fmt=json";
            } else {
                _original_url += "?fmt=json";
            }

            // The success flag is not consulted; only a non-null map with a "url" string leads to
            // opening a link, and the failure callback does nothing, so a failed lookup opens
            // nothing.
            Net.getInstance().get(activity, _original_url, Map.class, (success, result) -> {

                Map map = result;
                if (map == null) { return; }

                String location = (String)map.get("url");
                if (location == null) { return; }

                // The resolved location goes through the same routing as a direct link, so it may
                // land on an in-app screen.
                _show_special_ad_link(activity, location);

            }, () -> {});
        } else {
            _show_special_ad_link(activity, _original_url);
        }
    }

    /**
     * Clears the special ad when the feature is off or either string is empty. Otherwise it
     * publishes a SpecialAd whose click callback opens its link through the resolution path above.
     */
    public static void setup_special_ad(Activity activity, String title, String _real_url) {
        if (!is_special_user_enabled(activity)) {
            Events.getInstance().fire(new MultiAdView.ClearSpecialAdEvent());
            return;
        }
        if (Shared.is_empty(title) || Shared.is_empty(_real_url)) {
            Events.getInstance().fire(new MultiAdView.ClearSpecialAdEvent());
            return;
        }
        String _spcial_ad_title = title;
        String _special_ad_url = _real_url;
        
        Events.getInstance().fire(new MultiAdView.SetSpecialAdEvent(new MultiAdView.SpecialAd(_spcial_ad_title, _special_ad_url, (ad) -> {
            
            show_special_ad_link(activity, ad);
        })));
    }

    /**
     * True only when the personalized "is_special_user_enabled" entry of the "ad" JSON passes
     * Shared.is_true.
     */
    public static boolean is_special_user_enabled(Context context) {
        Map ad = Data.getInstance().loadJSONObject("ad");
        return Shared.is_true(Data.get_personalize_item(context, ad, "is_special_user_enabled"));
    }

    /**
     * Same routing with no extras added to the launched intent.
     */
    public static boolean handle_uri(Activity activity, Uri uri) {
        return handle_uri(activity, uri, null);
    }

    /**
     * Maps only the hosts "gstyle", "gchat" and "gnews" to screens; the scheme is not checked.
     * Returns false for any other host or none (mailto:, tel:), so the caller can open the URI
     * some other way.
     */
    public static boolean handle_uri(Activity activity, Uri uri, Bundle extras) {
        Intent intent = null;

        if ("gstyle".equals(uri.getHost())) {
            intent = new Intent().setClass(activity, GStyleActivity.class);
        } else if ("gchat".equals(uri.getHost())) {
            intent = new Intent().setClass(activity, MainActivity.class);
        } else if ("gnews".equals(uri.getHost())) {
            intent = new Intent().setClass(activity, NewsActivity.class);
        }

        if (intent == null) {
            return false;
        } else {
            // The full URI is passed on so the target screen can read its path and query.
            intent.setData(uri);

            if (extras != null) {
                intent.putExtras(extras);
            }

            activity.startActivity(intent);

            return true;
        }
    }

    /**
     * Routes an incoming intent by the host of its data URI, like handle_uri, but copies the
     * incoming intent's extras. Without a matching host, a non-empty "command" extra sends all
     * extras to MainActivity; otherwise it returns false.
     */
    public static boolean handle_intent(Activity activity, Intent intent) {
        if (intent == null) { return false; }

        Uri uri = intent.getData();

        if (uri != null) {
            if ("gstyle".equals(uri.getHost())) {
                Intent i = new Intent().setClass(activity, GStyleActivity.class);
                i.setData(uri);

                if (intent.getExtras() != null) {
                    i.putExtras(intent.getExtras());
                }

                activity.startActivity(i);

                return true;
            } else if ("gchat".equals(uri.getHost())) {
                Intent i = new Intent().setClass(activity, MainActivity.class);
                i.setData(uri);

                if (intent.getExtras() != null) {
                    i.putExtras(intent.getExtras());
                }

                activity.startActivity(i);

                return true;
            } else if ("gnews".equals(uri.getHost())) {
                // Unlike the gstyle and gchat branches, this one forwards only the extras, not the
                // data URI.
                Intent i = new Intent().setClass(activity, NewsActivity.class);

                if (intent.getExtras() != null) {
                    i.putExtras(intent.getExtras());
                }

                activity.startActivity(i);

                return true;
            }
        }

        String command = intent.getStringExtra("command");
        if (Shared.is_not_empty(command)) {

            // Non-null here, because the command string was just read from these extras.
            Bundle extras = intent.getExtras();

            Intent i = new Intent().setClass(activity, MainActivity.class);
            i.putExtras(extras);

            activity.startActivity(i);

            return true;
        }

        return false;
    }

    /**
     * Review dialog texts bound from the config list. The annotation makes Jackson skip unknown
     * keys, and the no-argument constructor allows field-by-field binding.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class ReviewRequest {
        /**
         * Sent as the label of every analytics event for the dialog; the built-in default uses 0.
         */
        public int id;
        public String title;
        public String message;
        public String ok;
        public String ng;
        public String later;

        /**
         * Needed for binding, which fills the public fields after construction.
         */
        public ReviewRequest() {
        }

        public ReviewRequest(int id, String title, String message, String ok, String ng, String later) {
            this.id = id;
            this.title = title;
            this.message = message;
            this.ok = ok;
            this.ng = ng;
            this.later = later;
        }
    }

    private static ReviewRequest get_default_review_message(Context context) {
        // replace swaps every "%@", so both placeholders in the message get the app name.
        String message = Shared._T("いつも%@を使って下さりありがとうございます！\n%@を気に入って頂けたら是非レビューで★を頂けると、今後の無償アップデートへの励みになります！").replace("%@", context.getString(R.string.app_name));

        return new ReviewRequest(
                0,
                Shared._T("レビューをお願いします"),
                message,
                Shared._T("おもしろいので評価する"),
                Shared._T("つまらないので評価しない"),
                Shared._T("後で")
        );
    }

    /**
     * Falls back to the built-in text when the config list is absent or every entry is filtered
     * out.
     */
    private static ReviewRequest get_review_message(Context context, String ab_test_id) {
        Map ad = Data.getInstance().loadJSONObject("ad");
        List<Map<String, Object>> _items = (List<Map<String, Object>>)Data.get_personalize_item(context, ad, "review_request_"+ab_test_id);
        // Keeps only entries where all five button and body texts are non-empty. Example: of three
        // entries, one lacking "later" is dropped and the pick is between the other two.
        List<ReviewRequest> items = LambdaUtil.<ReviewRequest>select(IO.bind(_items, ReviewRequest.class), r -> Shared.is_not_empty(r.title) && Shared.is_not_empty(r.message) && Shared.is_not_empty(r.ok) && Shared.is_not_empty(r.ng) && Shared.is_not_empty(r.later));

        if (Shared.is_empty(items)) {
            return get_default_review_message(context);
        } else {
            return items.get(new SecureRandom().nextInt(items.size()));
        }
    }

    /**
     * Shows nothing below API 16 or once "is_disable_review" is set.
     */
    public static void show_review_request(Activity activity, String ab_test_id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { return; }

        // Each of the three buttons sets this flag, so pressing any of them stops future prompts.
        // Dismissing the dialog without a button sets nothing, so the prompt can appear again.
        if (Data.getInstance().loadBoolean("is_disable_review")) { return; }

        ReviewRequest request = get_review_message(activity, ab_test_id);
        // The display event is sent before the dialog is built, tagged with the request id.
        Shared.send_event("レビュー依頼ポップアップ：表示", "" + request.id);
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(request.title);
        b.setMessage(request.message);

        b.setPositiveButton(request.ok, (dialog, which) -> {
            Shared.send_event("レビュー依頼ポップアップ：OK", "" + request.id);

            // Builds a store link from this app's package name.
            Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Saved before startActivity, so the prompt stays disabled even when no app can handle
            // the market URI and the exception below is caught.
            Data.getInstance().save("is_disable_review", true);

            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
            }
        });
        // "Later" also disables the prompt for good, the same as the other two buttons.
        b.setNeutralButton(request.later, (dialog, which) -> {
            Data.getInstance().save("is_disable_review", true);
            Shared.send_event("レビュー依頼ポップアップ：Later", "" + request.id);
        });
        b.setNegativeButton(request.ng, (dialog, which) -> {
            Data.getInstance().save("is_disable_review", true);
            Shared.send_event("レビュー依頼ポップアップ：Cancel", "" + request.id);
        });

        // The dialog is created and shown from whatever thread calls this method, so callers
        // invoke it with a live activity.
        AlertDialog alert = b.create();
        alert.show();
    }
}
