/*
 * Shows one rectangle-sized ad, served either as a Facebook native ad drawn into the rectangle_fb
 * layout or as an ADG rectangle. Entry lookup, choice, cleanup and the "on_error" fallback work as
 * in the banner view. This view also manages its own visibility. It is GONE when the placement has
 * no usable entry and INVISIBLE while loading. A Facebook load makes it VISIBLE at once. An ADG
 * load makes it VISIBLE when an ad arrives, either immediately or after a one-second delay.
 * setupFbNativeAd builds the native layout both for direct Facebook loads and for Facebook ads
 * delivered through ADG mediation.
 */
package jp.co.pridatro.chatnow.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.utils.DisplayUtils;

import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class RectangleView extends FrameLayout {

    public RectangleView(Context context) {
        super(context);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Besides direct Facebook loads, the ADG mediation callback can also set this field, so
     * cleanAd releases a Facebook ad that arrived through ADG as well.
     */
    NativeAd fbNativeAd = null;
    ADG adgAdView = null;

    /**
     * The field is nulled before the old ad is torn down. A later onAdLoaded for that ad then
     * fails the identity check (ad != fbNativeAd) and adds nothing.
     */
    public void cleanAd() {
        if( fbNativeAd != null ) {
            NativeAd tmp = fbNativeAd;
            fbNativeAd = null;
            tmp.setAdListener((com.facebook.ads.AdListener)null);
            tmp.unregisterView();
            tmp.destroy();
        }
        if( adgAdView != null ) {
            adgAdView.setAdListener(null);
            adgAdView.pause();
            adgAdView = null;
        }
        removeAllViews();
    }

    /**
     * GONE collapses the space when there is nothing to show. INVISIBLE keeps the space reserved
     * but blank until an ad arrives.
     */
    public void loadAd(String at) {
        Context context = getContext().getApplicationContext();
        Map<String, Object> config = Data.getInstance().loadJSONObject("ad");
        List<Map<String, Object>> ads = (List<Map<String, Object>>) Data.get_personalize_item(context, config, at);
        if( Shared.is_empty(ads) ) {
            setVisibility(GONE);
            return;
        }
        Map<String, Object> one = MultiAdView.choice(getContext(), ads);
        if( Shared.is_empty(one) ) {
            setVisibility(GONE);
            return;
        }

        setVisibility(INVISIBLE);
        loadAd(one);
    }

    /**
     * For Facebook, the view becomes VISIBLE before anything loads, and the ad view is added only
     * in onAdLoaded. For ADG, the view is added at once but stays hidden until a receive callback.
     */
    void loadAd(Map<String, Object> one) {
        cleanAd();
        String type = Shared.safe_get(one, "type");
        String id = Shared.safe_get(one, "id");
        final Map<String, Object> onError = Shared.safe_get_object(one, "on_error" );
        if( Shared.is_empty(type) || Shared.is_empty(id) ) {
            return;
        }

        if( type.equals("facebook") ) {
            setVisibility(VISIBLE);
            fbNativeAd = new NativeAd(getContext(), id);
            fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Timber.d("[ad] fb error: " + adError.getErrorMessage());
                    if( Shared.is_not_empty(onError) ) {
                        // Falls back to the nested entry. Its cleanAd destroys this failed
                        // NativeAd and removes any views.
                        loadAd(onError);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a load from a NativeAd that has since been cleared or replaced by a
                    // newer loadAd.
                    if( ad != fbNativeAd ) {
                        return;
                    }
                    Timber.d("[ad] fb loaded");
                    View adView = setupFbNativeAd(fbNativeAd);
                    fbNativeAd.registerViewForInteraction(adView);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    addView(adView, lp);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            fbNativeAd.loadAd();

        } else if( type.equals("adg") ) {
            adgAdView = new ADG(getContext());
            adgAdView.setLocationId(id);
            adgAdView.setAdFrameSize(ADG.AdFrameSize.RECT);
            adgAdView.setReloadWithVisibilityChanged(false);
            adgAdView.setFillerRetry(false);
            adgAdView.setAdListener(new ADGListener() {
                @Override
                public void onReceiveAd() {
                    // メディエーションの場合こっちは呼ばれない。任意のSSP
                    postDelayed(()->{
                        setVisibility(VISIBLE);
                    }, 1*1000);
                }

                @Override
                public void onReceiveAd(Object mediationAdContainer) {
                    // メディエーションの場合はこちらが呼ばれる
                    Timber.d("[ad] adg received");
                    // A mediated Facebook native ad is drawn with the same layout as the direct
                    // path and handed back through addMediationNativeAdView. Any other container
                    // type, or a callback after cleanAd, falls through to the delayed show.
                    if( adgAdView != null && (mediationAdContainer instanceof NativeAd)) {
                        // Keeping the mediated ad here lets cleanAd unregister and destroy it
                        // later.
                        fbNativeAd = (NativeAd)mediationAdContainer;
                        View adView = setupFbNativeAd((NativeAd) mediationAdContainer);
                        fbNativeAd.registerViewForInteraction(adView);
                        adgAdView.addMediationNativeAdView(adView);
                        setVisibility(VISIBLE);

                    } else {
                        postDelayed(()->{
                            setVisibility(VISIBLE);
                        }, 1*1000);
                    }
                }

                @Override
                public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                    Timber.d("[ad] adg failed" + ":" + adgErrorCode);
                    // 応答なし、ネットワークエラー以外はリトライ
                    switch (adgErrorCode) {
                        case EXCEED_LIMIT:
                        case NEED_CONNECTION:
                            break;
                        default:
                            if (adgAdView != null) {
                                adgAdView.start();
                            }
                            break;
                    }
                }

                @Override
                public void onOpenUrl() {
                    // アプリ外のブラウザを起動の場合など
                }

            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(adgAdView, lp);

            adgAdView.start();
        }
    }

    /**
     * getContext() must be an Activity, or the cast fails. inflate with a root attaches the layout
     * to adContainer and returns that root, so view and adContainer are the same LinearLayout and
     * findViewById searches the inflated children.
     */
    final View setupFbNativeAd(NativeAd fbNativeAd) {
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        LinearLayout adContainer = new LinearLayout(getContext());
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.rectangle_fb, adContainer);

        // Ad cover image view
        MediaView nativeAdCoverImage = view.findViewById(R.id.native_ad_cover_image);

        // Views showing the ad's assets
        ImageView nativeAdIcon = view.findViewById(R.id.native_icon);
        TextView nativeAdTitle = view.findViewById(R.id.native_title);
        TextView nativeAdBody = view.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = view.findViewById(R.id.native_social_context);
        Button nativeAdCallToAction = view.findViewById(R.id.native_action_btn);
        RelativeLayout nativeAdChoicesContainer = view.findViewById(R.id.native_ad_choice_container);

        // Setting the icon and the text
        NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), nativeAdIcon);
        String title = fbNativeAd.getAdTitle();
        // Titles longer than 14 characters are cut. A 20-character title becomes its first 14
        // characters plus "...", 17 characters in all. A 14-character title is kept whole.
        nativeAdTitle.setText(title.length() > 14 ? (title.substring(0,14) + "...") : title);
        String body = fbNativeAd.getAdBody();
        // The body check is >= 30, so a body of exactly 30 characters keeps all 30 and still gets
        // "..." appended. A 45-character body becomes 33 characters.
        nativeAdBody.setText(body.length() >= 30 ? (body.substring(0, 30) + "...") : body);
        // A null social context is shown as an empty string, not as "null".
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext() != null ? fbNativeAd.getAdSocialContext() : "");
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());

        // Setting the visibility
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // Setting the cover image size
        nativeAdCoverImage.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.getPixels(getResources(), 300),
                DisplayUtils.getPixels(getResources(), 157)));

        // Bind the ad to the cover media view
        nativeAdCoverImage.setNativeAd(fbNativeAd);

        // Create a AdChoices icon and add it to your layout
        AdChoicesView adChoices = new AdChoicesView(getContext(), fbNativeAd, true);
        // The AdChoices icon goes in its own container inside the inflated layout.
        nativeAdChoicesContainer.addView(adChoices);

        // Register the ad container for interaction
        fbNativeAd.registerViewForInteraction(view.findViewById(R.id.native_ad_container));

        // Callers add this outer container to the view, or pass it to ADG, and register it for
        // interaction again.
        return adContainer;
    }
}
