/*
 * Hosts a single banner ad chosen from the "ad" JSON config for a slot type: either a Facebook
 * AdView of BANNER_HEIGHT_90 or an ADG loader in LARGE frame size. loadAd(String) resolves the
 * definition through Data and MultiAdView.choice. loadAd(Map) clears the previous banner with
 * cleanAd, then adds and starts the new one, falling back through on_error definitions when a
 * Facebook load fails. Unlike the infeed cell, this view never changes its own visibility.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

public class LargeBannerView extends FrameLayout {

    public LargeBannerView(Context context) {
        super(context);
    }

    public LargeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    AdView fbAdView = null;
    ADG adgAdView = null;

    /**
     * Unhooks the listeners before destroying or pausing, so no callback reaches this view, then
     * removes the children; nulling the fields makes a second call do nothing.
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

    public void loadAd(String type) {
        List<Map<String, Object>> ad_list = (List<Map<String, Object>>) Data.get_personalize_item(
                getContext().getApplicationContext(),
                Data.getInstance().loadJSONObject("ad"),
                type);
        // Returns without clearing, so an earlier banner, if any, stays in place.
        if (Shared.is_empty(ad_list))
            return;
        Map<String, Object> ad_def = MultiAdView.choice(getContext(), ad_list);
        if (Shared.is_empty(ad_def))
            return;

        loadAd(ad_def);
    }

    void loadAd(Map<String, Object> ad_def) {
        cleanAd();

        final String type = Shared.safe_get(ad_def, "type");
        final String id = Shared.safe_get(ad_def, "id");
        final Map<String, Object> onErrorMap = Shared.safe_get_object(ad_def, "on_error");

        // A missing type or id, or an unknown type, leaves the frame empty after cleanAd.
        if (Shared.is_empty(type) || Shared.is_empty(id))
            return;

        FrameLayout.LayoutParams lp;
        if (type.equals("facebook")) {
            fbAdView = new AdView(getContext(), id, AdSize.BANNER_HEIGHT_90);
            fbAdView.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    Timber.d("[ad] fb error: " + error.getErrorMessage());
                    // Loads the nested definition, which replaces this banner through cleanAd and
                    // can chain to further fallbacks.
                    if(Shared.is_not_empty(onErrorMap)){
                        loadAd(onErrorMap);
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

            // The Facebook banner is added, centered and filling the frame, before it loads.
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            addView(fbAdView, lp);

            fbAdView.loadAd();
        } else if (type.equals("adg")) {
            adgAdView = new ADG(getContext());
            adgAdView.setLocationId(id);
            adgAdView.setAdFrameSize(ADG.AdFrameSize.LARGE);
            adgAdView.setReloadWithVisibilityChanged(false);
            adgAdView.setFillerRetry(false);
            adgAdView.setAdListener(new ADGListener() {
                @Override
                public void onReceiveAd() {
                    Timber.d("[ad] adg received");
                }

                @Override
                public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
                    Timber.d("[ad] adg failed:" + errorCode);
                    // Only EXCEED_LIMIT and NEED_CONNECTION stop the attempt; other errors restart
                    // the request at once until cleanAd nulls the loader.
                    switch (errorCode) {
                        case EXCEED_LIMIT:
                        case NEED_CONNECTION:
                            break;
                        default:
                            if (adgAdView != null)
                                adgAdView.start();
                            break;
                    }
                }

                @Override
                public void onOpenUrl() {
                }
            });

            // The ADG view wraps its content and is centered, so it takes its own size.
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(adgAdView, lp);

            adgAdView.start();
        }
    }
}
