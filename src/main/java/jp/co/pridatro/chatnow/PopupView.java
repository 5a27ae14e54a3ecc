package jp.co.pridatro.chatnow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyallgame.Util;

public class PopupView extends RelativeLayout {

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Page URL passed to show. Links whose host differs from this URL's host are opened outside
     * the web view.
     */
    String url;
    /**
     * Package name passed to show. A dismiss callback's scheme must equal it, ignoring case,
     * before the callback's data is returned.
     */
    String from_package;

    public static void show(Activity activity, String url, Map<String, ?> params, String from_package_) {

        PopupView view = (PopupView) activity.getLayoutInflater().inflate(R.layout.popup, null);
        // init runs before url and from_package are set. Both are read only inside web client
        // callbacks, which follow the postUrl call below.
        view.init();
        view.url = url;
        view.from_package = from_package_;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params_ = new WindowManager.LayoutParams();
        params_.gravity = Gravity.CENTER;
        params_.x = 0;
        params_.y = 0;
        // The size is in scaled-density units, so with scaledDensity 2.0 the window is 628 by 782
        // pixels.
        params_.width = (int) (314 * dm.scaledDensity);
        params_.height = (int) (391 * dm.scaledDensity);
        params_.flags = 0x100;
        params_.format = PixelFormat.TRANSLUCENT;

        ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).addView(view, params_);

        WebView wv = (WebView) view.findViewById(R.id.web_view);
        // params become a form-encoded POST body, and loading starts only after the window has
        // been added.
        wv.postUrl(url, Util.to_form_urlencoded(params));
    }

    public PopupView(final Context context) {
        super(context);
    }

    public PopupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        // The cast needs an Activity context, which show supplies by inflating with the activity's
        // own inflater.
        Activity context = (Activity) getContext();

        ButterKnife.bind(this);

        txtTitle.setText("");
        WebView wv = (WebView) findViewById(R.id.web_view);
        // Back inside the web view removes the window and finishes the activity as cancelled.
        // Returning false still passes the event on to other handlers.
        wv.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                context.setResult(Activity.RESULT_CANCELED);
                context.finish();
            }
            return false;
        });
        wv.setFocusable(true);
        wv.setFocusableInTouchMode(true);

        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overriden = false;

                if (url != null) {
                    // Records the last URL and the view that loaded it, so a crash report shows
                    // where browsing stopped.
                    Crashlytics.setString("last_wv_url", url);
                    Crashlytics.setString("last_wv", "PopupView");
                }

                // The original URL is parsed again on every call so its host can be compared with
                // the link's host below.
                final Uri orig_uri = Uri.parse(PopupView.this.url);
                final Uri uri = Uri.parse(url);
                // app:// links are commands from the page; links to other hosts open outside
                if (url.startsWith("app://")) {
                    if (uri.getHost().equals("dismiss")) {
                        final String cb = uri.getQueryParameter("cb");

                        context.setResult(Activity.RESULT_CANCELED);
                        if (cb != null) {
                            final Uri cb_url = Uri.parse(cb);
                            if (cb_url.getScheme().toLowerCase().equals(from_package.toLowerCase())
                                    && cb_url.getHost().toLowerCase().equals("jp.co.pridatro.ChatNowApp2.Game".toLowerCase())) {

                                Intent intent = new Intent();
                                // Each callback parameter becomes an intent extra of the same
                                // name, so a cb ending in ?a=1&b=2 gives the extras a="1" and
                                // b="2". A repeated name keeps only its first value, because
                                // getQueryParameter returns the first one.
                                for (String key: PopupView.getQueryParameterNames(cb_url)) {
                                    intent.putExtra(key, cb_url.getQueryParameter(key));
                                }
                                context.setResult(Activity.RESULT_OK, intent);
                            }
                        }
                        dismiss();
                        context.finish();
                    } else if (uri.getHost().equals("run_or_install")) {
                        final String market_uri = uri.getQueryParameter("aid");
                        final String aversion = uri.getQueryParameter("aversion");
                        final String final_url  = uri.getQueryParameter("aurl");
                        int version = 0;
                        if (aversion != null) {
                            version = Integer.parseInt(aversion);
                        }

                        Util.run_or_install(context, market_uri, version, final_url);
                    }
                    overriden = true;
                } else if (!orig_uri.getHost().equals(uri.getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    overriden = true;
                }
                return overriden;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error closes the window and finishes the activity without setting a
                // result here.
                dismiss();
                context.finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                txtTitle.setText(view.getTitle());
                // Shows the page's title and makes the popup visible. It was hidden in init, so no
                // blank window appears while the page loads.
                setVisibility(VISIBLE);
            }
        });
        this.setVisibility(INVISIBLE);
    }

    @OnClick(R.id.btn_close)
    public void close() {
        // Closing by the button gives RESULT_CANCELED, the same result as the back key inside the
        // web view.
        dismiss();
        Activity context = (Activity) getContext();
        {
            context.setResult(Activity.RESULT_CANCELED);
        }
        context.finish();
    }

    /**
     * Removes this view from the activity's WindowManager, where show added it.
     */
    public void dismiss() {
        WindowManager window_manager = (WindowManager) ((Activity) this.getContext()).getSystemService(Activity.WINDOW_SERVICE);
        window_manager.removeView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the popup itself only removes the window. The activity stays open and the
            // event still reaches the superclass.
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Decoded names of the query parameters, in the order they appear
    static Set<String> getQueryParameterNames(Uri uri) {
        // An opaque URI has no query part to split.
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }

        // LinkedHashSet keeps the names in the order they first appear and drops repeats.
        Set<String> names = new LinkedHashSet<>();
        int position = 0;
        // Walks the query one &-separated pair at a time. For a=1&b&c=3 the names are a, b and c,
        // because a pair with no = uses all of its text as the name.
        do {
            int next = query.indexOf('&', position);
            if (next == -1) {
                next = query.length();
            }

            int option = query.indexOf('=', position);
            // An = found past the next & belongs to a later pair, so the name ends at that &.
            if (option > next || option == -1) {
                option = next;
            }

            String name = query.substring(position, option);
            names.add(Uri.decode(name));

            // Skips the &. A trailing & ends the loop without adding an empty name.
            position = next + 1;
        } while (position < query.length());

        return Collections.unmodifiableSet(names);
    }
}
