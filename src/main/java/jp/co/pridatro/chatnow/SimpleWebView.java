package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import jp.co.pridatro.chatnow.event.RequireOpenURLEvent;
import jp.co.pridatro.gyallgame.Util;

import org.ixvetec.common.Events;

import timber.log.Timber;

@SuppressWarnings("unused")
public class SimpleWebView extends RelativeLayout
{
    private WebView web_view;
    ProgressBar progress_bar;
    /**
     * Set by onPageFinished and null until the first page finishes, so until then every non-app
     * link loads in place.
     */
    String url;

    public SimpleWebView(Context context) {
        super(context);
        init();
    }

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stops, blanks, detaches and destroys the WebView; after this, loadUrl() does nothing because
     * web_view is null.
     */
    public void dispose(){
        if(web_view != null){
            web_view.stopLoading();
            web_view.loadUrl("about:blank");
            this.removeView(web_view);
            web_view.destroy();
            web_view = null;
        }
        if(progress_bar != null){
            progress_bar = null;
        }
        this.removeAllViews();
    }

    private void init(){
        // An OutOfMemoryError while building the WebView is logged and swallowed, which can leave
        // web_view null; that is why loadUrl() and dispose() check it.
        try {
            _init();
        } catch (OutOfMemoryError e) {
            Timber.w(e, "SimpleWebView.init OutOfMemoryError");
        }
    }

    private void _init(){
        // In the layout editor the container stays empty, with no WebView or spinner.
        if(this.isInEditMode()) return;

        web_view = new WebView(this.getContext());
        this.addView(web_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        web_view.setFocusable(false);
        web_view.setFocusableInTouchMode(false);
        web_view.getSettings().setSupportZoom(false);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String raw_url) {
                boolean result = false;
                if(raw_url != null){
                    Crashlytics.setString("last_wv_url", raw_url);
                    Crashlytics.setString("last_wv", "SimpleWebView");
                }
                final Uri uri = Uri.parse(raw_url);
                if(raw_url.startsWith("app://")){
                    result = true;
                    String host = uri.getHost();
                    if(host.equals("run_or_install")){
                        final String aid = uri.getQueryParameter("aid");
                        final String aversion = uri.getQueryParameter("aversion");
                        final String aurl = uri.getQueryParameter("aurl");
                        Util.run_or_install(SimpleWebView.this.getContext(), aid, ((aversion != null) ? Integer.parseInt(aversion) : 0), aurl);
                    }
                }else{
                    // A link to another host than the last finished page is passed to Events
                    // listeners and blocked, for example a jump from one site to another.
                    // Same-host links return false and load here.
                    if(SimpleWebView.this.url != null && !Uri.parse(SimpleWebView.this.url).getHost().equals(uri.getHost())) {
                        RequireOpenURLEvent event = new RequireOpenURLEvent(uri);
                        Events.getInstance().fire(event);
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The spinner is shown only once: after its first removal it is null, and no later
                // load adds it back.
                if(SimpleWebView.this.progress_bar != null){
                    SimpleWebView.this.removeView(SimpleWebView.this.progress_bar);
                    SimpleWebView.this.progress_bar = null;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SimpleWebView.this.url = url;
                if(SimpleWebView.this.progress_bar != null){
                    SimpleWebView.this.removeView(SimpleWebView.this.progress_bar);
                    SimpleWebView.this.progress_bar = null;
                }
            }
        });

        // The context must be an Activity, because its window manager supplies the display
        // metrics.
        Activity act = (Activity)this.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        progress_bar = new ProgressBar(act);
        // Sized at 30 scaled pixels a side, so with scaledDensity 2.0 the spinner is 60 by 60 px,
        // centred both ways by the rules below.
        LayoutParams params = new LayoutParams((int)(30f * metrics.scaledDensity), (int)(30f * metrics.scaledDensity));
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        progress_bar.setLayoutParams(params);

        this.addView(progress_bar);
    }

    /**
     * URLを読み込みます
     * @param url「http://」等も含めたフルのURL
     */
    public void loadUrl(String url){
        if(this.web_view != null){
            this.web_view.loadUrl(url);
        }
    }
}
