/*
 * Shows one banner ad at a time, served either by the Facebook Audience Network SDK or by the ADG
 * SDK. loadAd(String) reads the "ad" JSON config, gets the entry list for the given placement key
 * through Data.get_personalize_item, and lets MultiAdView.choice pick one entry. loadAd(Map) then
 * clears the previous ad with cleanAd and builds the view that the entry's "type" names, using its
 * "id". For Facebook, an optional nested "on_error" entry is loaded the same way when the ad
 * fails, so entries can chain fallbacks. The two fields hold the live ad so that cleanAd can
 * detach and release it.
 */
package jp.co.pridatro.chatnow.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.MultiAdView;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After loadAd(Map), at most one of these is non-null, because cleanAd nulls both and only one
     * branch runs.
     */
    AdView fbAdView = null;
    ADG adgAdView = null;

    /**
     * Listeners are detached before the view is destroyed or paused, so a late callback cannot
     * start a fallback or a retry on a view that is being dropped. removeAllViews then takes out
     * whichever ad view was added.
     */
    public void cleanAd() {
        if (fbAdView != null) {
            fbAdView.setAdListener(null);
            fbAdView.destroy();
            fbAdView = null;
        }
        if (adgAdView != null) {
            adgAdView.setAdListener(null);
            adgAdView.pause();
            adgAdView = null;
        }
        removeAllViews();
    }

    /**
     * When the placement has no entries, or the choice comes back empty, this returns without
     * calling cleanAd, so any ad already shown stays in place.
     */
    public void loadAd(String at) {
        Context context = this.getContext().getApplicationContext();
        Map<String, Object> config = Data.getInstance().loadJSONObject("ad");
        List<Map<String, Object>> ads = (List<Map<String, Object>>) Data.get_personalize_item(context, config, at);
        if( Shared.is_empty(ads) ) {
            return;
        }
        Map<String, Object> one = MultiAdView.choice(this.getContext(), ads);
        if( Shared.is_empty(one) ) {
            return;
        }

        loadAd(one);
    }

    /**
     * cleanAd runs before the type and id check. An entry missing either field, or with a type
     * other than "facebook" or "adg", therefore leaves the view empty.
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
            fbAdView = new AdView(getContext(), id, AdSize.BANNER_HEIGHT_50);
            fbAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Timber.d("[ad] fb error: " + adError.getErrorMessage());
                    if( Shared.is_not_empty(onError) ) {
                        // The on_error map is itself a full entry, so a chain such as facebook →
                        // facebook → adg is tried in order. Each step clears the failing view
                        // first.
                        loadAd(onError);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Timber.d("[ad] fb loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });

            // The banner fills the width, and AdSize.BANNER_HEIGHT_50 fixes its height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            this.addView(fbAdView, lp);

            fbAdView.loadAd();

        } else if( type.equals("adg") ) {
            adgAdView = new ADG(getContext());
            adgAdView.setLocationId(id);
            adgAdView.setAdFrameSize(ADG.AdFrameSize.SP);
            // Reload on visibility change and filler retry are both turned off, so the only
            // restarts are the start() calls in the failure handler below.
            adgAdView.setReloadWithVisibilityChanged(false);
            adgAdView.setFillerRetry(false);
            adgAdView.setAdListener(new ADGListener() {
                @Override
                public void onReceiveAd() {
                    Timber.d("[ad] adg received");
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
            this.addView(adgAdView, lp);

            adgAdView.start();
        }
    }
}
