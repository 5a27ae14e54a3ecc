/*
 * Shows one grid cell that presents a native ad in the layout of a user cell: a square image, a
 * name row with a small icon on the right, and a one-line text row. loadAd(String) picks an ad
 * definition from the "ad" JSON config for a slot type and hides the cell when none applies.
 * loadAd(Map) then starts a Facebook or ADG request, and its listener fills a layout built by init
 * through setupFbNativeAd or setupAdgNativeAd. loadAd(Map) calls cleanAd first, so a cell holds at
 * most one pending ad, and callbacks from a released ad no longer reach it. setCellWidth must run
 * before any ad loads, since the static width sizes the image in every cell.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

import timber.log.Timber;

public class InfeedCell extends LinearLayout {

    /**
     * Shared by all cells, so one width applies across the grid; both values stay 0 until
     * setCellWidth runs.
     */
    private static int cellWidth;
    private static int cellHeight;

    public static void setCellWidth(int w) {
        cellWidth = w;
        // The height is the square image plus two rows of Shared.dp(2+12+2) each; for example, if
        // Shared.dp(n) yields 2n, then w=300 gives 300+4+24+4+4+24+4=364.
        cellHeight = Shared.dp(2) + w + Shared.dp(12) + Shared.dp(2) + Shared.dp(2)
                + Shared.dp(12) + Shared.dp(2);
    }

    public static int getCellHeight() {
        return cellHeight;
    }

    public static int getCellWidth() {
        return cellWidth;
    }

    /**
     * Only this constructor sets the icon drawable and the color mode; the XML constructors keep
     * null and false, which gives white styling and an empty icon slot.
     */
    public InfeedCell(Context context, Drawable imgOnline, boolean bg_mode) {
        super(context);
        this.imgOnline = imgOnline;
        this.isMaleMode = bg_mode;
    }

    public InfeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Put into the small icon slot when init builds a layout; both setup methods then replace it
     * with the ad icon or the placeholder.
     */
    Drawable imgOnline = null;
    /**
     * True gives black rows with style_bg_color text; false gives white rows with fixed ARGB text
     * colors.
     */
    boolean isMaleMode = false;

    /**
     * These point into the layout from the latest init call, and each call replaces them, so a
     * setup method fills them before another layout is built.
     */
    private ImageView ivUser;
    private TextView txtNickname;
    private ImageView ivOnline;
    private TextView txtIntroduction;

    /**
     * Builds a vertical layout that is not attached to anything, records its views in the fields
     * above and returns it; the caller adds it to this cell or to the ADG view. Each text row is
     * Shared.dp(16) tall, matching the two row terms in setCellWidth.
     */
    private LinearLayout init(Drawable imgOnline, boolean isMaleMode) {
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        // Cell画像
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.CENTER_CROP);

        // A square sized from the static width, which is 0 if setCellWidth has not run.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getCellWidth(), getCellWidth());
        wrapper.addView(iv, lp);
        ivUser = iv;

        // Cellニックネーム
        RelativeLayout room_name_layout = new RelativeLayout(getContext());
        room_name_layout.setBackgroundColor(
                isMaleMode ? Color.BLACK : Color.WHITE);
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Shared.dp(12 + 4));
        wrapper.addView(room_name_layout, lp);

        // Loaded from assets on every init call and shared by both text rows.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "font/mplus-1p-regular.ttf");

        TextView tv = new TextView(getContext());
        tv.setTextColor(
                isMaleMode ? getResources().getColor(R.color.style_bg_color)
                        : Color.argb(0xff, 0x7f, 0x6e, 0x2a));
        tv.setTypeface(tf);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackgroundColor(
                isMaleMode ? Color.BLACK : Color.WHITE);
        tv.setSingleLine(true);
        tv.setLines(1);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER);
        tv.setPadding(Shared.dp(5), 0, Shared.dp(5), 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Shared.dp(12 + 4));
        room_name_layout.addView(tv, rlp);
        txtNickname = tv;

        // ニックネームの右の在席アイコン
        iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.FIT_CENTER);
        // With no drawable given, the slot stays empty until a setup method fills it.
        if (imgOnline != null)
            iv.setImageDrawable(imgOnline);
        rlp = new RelativeLayout.LayoutParams(
                Shared.dp(12), Shared.dp(12));
        // Pinned right and centered vertically, so it overlaps the end of the name text, which
        // spans the full row width.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = Shared.dp(2);
        room_name_layout.addView(iv, rlp);
        ivOnline = iv;

        // Cell自己紹介
        tv = new TextView(getContext());
        tv.setTextColor(
                isMaleMode ? getResources().getColor(R.color.style_bg_color)
                        : Color.argb(0xff, 0xc4, 0xb4, 0x73));
        tv.setTypeface(tf);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tv.setBackgroundColor(
                isMaleMode ? getResources().getColor(R.color.chat_cell_bg_introduction) : Color.WHITE);
        tv.setSingleLine(true);
        tv.setLines(1);
        tv.setGravity(Gravity.LEFT | Gravity.TOP);
        tv.setPadding(Shared.dp(5), 0, Shared.dp(5), 0);

        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Shared.dp(12 + 4));
        wrapper.addView(tv, lp);
        txtIntroduction = tv;

        return wrapper;
    }

    /**
     * The current Facebook ad, set either by a direct Facebook load or when ADG mediation delivers
     * a Facebook NativeAd; cleanAd releases it in both cases.
     */
    NativeAd fbNativeAd = null;
    /**
     * The current ADG loader; the listener checks it for null, so a load that has been cleared
     * adds nothing.
     */
    ADG adgAdView = null;

    /**
     * Clears the children first, then unhooks and destroys the Facebook ad and pauses the ADG
     * loader. Nulling both fields makes a second call do nothing and keeps stale callbacks from
     * adding views.
     */
    public void cleanAd() {
        removeAllViews();

        if (fbNativeAd != null) {
            fbNativeAd.setAdListener((com.facebook.ads.AdListener) null);
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
        if (adgAdView != null) {
            adgAdView.setAdListener(null);
            adgAdView.pause();
            adgAdView = null;
        }
    }

    /**
     * Gets candidate definitions for the slot type through Data.get_personalize_item and lets
     * MultiAdView.choice pick one. If either step yields nothing, the cell is set to GONE so an
     * empty slot takes no space.
     */
    public void loadAd(String type) {
        List<Map<String, Object>> ad_list = (List<Map<String, Object>>) Data.get_personalize_item(
                getContext().getApplicationContext(),
                Data.getInstance().loadJSONObject("ad"),
                type);
        if (Shared.is_empty(ad_list)) {
            setVisibility(GONE);
            return;
        }
        Map<String, Object> ad_def = MultiAdView.choice(getContext(), ad_list);
        if (Shared.is_empty(ad_def)) {
            setVisibility(GONE);
            return;
        }

        // Needed because a reused cell may have been hidden by an earlier call.
        setVisibility(VISIBLE);

        loadAd(ad_def);
    }

    /**
     * Starts one request from a map with "type", "id" and an optional "on_error". A missing type
     * or id, or a type other than "facebook" or "adg", leaves the cell cleared but visible.
     */
    void loadAd(Map<String, Object> ad_def) {
        cleanAd();

        final String type = Shared.safe_get(ad_def, "type");
        final String id = Shared.safe_get(ad_def, "id");
        final Map<String, Object> onErrorMap = Shared.safe_get_object(ad_def, "on_error");

        if (Shared.is_empty(type) || Shared.is_empty(id))
            return;

        if (type.equals("facebook")) {
            fbNativeAd = new NativeAd(getContext(), id);
            fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    Timber.d("[ad] fb error: " + error.getErrorMessage());
                    // Falls back to the nested definition, which calls cleanAd and may carry its
                    // own on_error, so failures walk a chain until one ad loads or a level has no
                    // fallback.
                    if (Shared.is_not_empty(onErrorMap)) {
                        loadAd(onErrorMap);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a load from an ad that a newer request has since replaced.
                    if (ad != fbNativeAd)
                        return;
                    Timber.d("[ad] fb loaded");
                    View view = setupFbNativeAd(fbNativeAd);
                    addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    fbNativeAd.registerViewForInteraction(view);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            fbNativeAd.loadAd();
        } else if (type.equals("adg")) {
            adgAdView = new ADG(getContext());
            adgAdView.setLocationId(id);
            adgAdView.setAdFrameSize(ADG.AdFrameSize.FREE);
            adgAdView.setReloadWithVisibilityChanged(false);
            adgAdView.setFillerRetry(false);
            // The Object callback below handles the native ad objects this mode delivers.
            adgAdView.setUsePartsResponse(true);
            adgAdView.setAdListener(new ADGListener() {
                @Override
                public void onReceiveAd(Object o) {
                    Timber.d("[ad] adg received");
                    // A Facebook ad arriving through ADG mediation is kept in fbNativeAd so
                    // cleanAd releases it. It is laid out with the Facebook setup and handed to
                    // the ADG view, which is the child added to this cell.
                    if (adgAdView != null && o instanceof NativeAd) {
                        fbNativeAd = (NativeAd) o;
                        View view = setupFbNativeAd((NativeAd) o);
                        addView(adgAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        adgAdView.addMediationNativeAdView(view);

                        // The view is widened to fill the cell only after addMediationNativeAdView
                        // has taken it.
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        view.setLayoutParams(lp);
                    } else if (adgAdView != null && o instanceof ADGNativeAd) {
                        // For ADG's own native format, the layout goes straight into this cell and
                        // ADG takes over handling of the view.
                        View view = setupAdgNativeAd((ADGNativeAd) o);
                        adgAdView.delegateViewManagement(view, (ADGNativeAd) o);
                        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }

                @Override
                public void onReceiveAd() {
                    // A response without an ad object shows the ADG view itself.
                    if (adgAdView != null)
                        addView(adgAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                @Override
                public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
                    Timber.d("[ad] adg failed:" + errorCode);
                    // EXCEED_LIMIT and NEED_CONNECTION end the attempt. Any other code restarts
                    // the request at once, so retries repeat until an ad arrives, one of those
                    // codes comes back, or cleanAd nulls the loader.
                    switch (errorCode) {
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
                }
            });
            adgAdView.start();
        }
    }

    /**
     * A placeholder shared by every cell and built once from a glyph of the bundled icon font,
     * gray, at Shared.dp(120). It is shown while images load, for empty URIs, and when an ad gives
     * no URL.
     */
    static Drawable loading = null;

    /**
     * Builds a fresh layout and fills it from a Facebook ad: the cover image goes into the main
     * image, the ad icon into the small icon slot, the title into the name row and the
     * call-to-action into the second row. It also registers the layout for interaction; the caller
     * adds the returned view.
     */
    final View setupFbNativeAd(NativeAd nativeAd) {
        LinearLayout ll = init(imgOnline, isMaleMode);

        if (loading == null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/ionicons.ttf");
            loading = UI.createTextDrawable(getResources(),
                    Character.toString((char) 0xf3a0), tf,
                    Shared.dp(120), Color.GRAY);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4. resetViewBeforeLoading clears a reused view
        // so an old image does not linger while the new one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        if (Shared.is_not_empty(nativeAd.getAdCoverImage().getUrl()))
            ImageLoader.getInstance().displayImage(nativeAd.getAdCoverImage().getUrl(), ivUser, options);
        else
            ivUser.setImageDrawable(loading);

        if (Shared.is_not_empty(nativeAd.getAdIcon().getUrl()))
            ImageLoader.getInstance().displayImage(nativeAd.getAdIcon().getUrl(), ivOnline, options);
        else
            ivOnline.setImageDrawable(loading);

        txtNickname.setText(
                Shared.OR(nativeAd.getAdTitle(), ""));

        txtIntroduction.setText(
                Shared.OR(nativeAd.getAdCallToAction(), ""));

        nativeAd.registerViewForInteraction(ll);

        return ll;
    }

    /**
     * Fills the same layout from an ADG native ad: main image, icon, title, and the sponsor value
     * prefixed with "[PR]". No registration happens here, because the caller passes the view to
     * delegateViewManagement.
     */
    final View setupAdgNativeAd(ADGNativeAd nativeAd) {
        LinearLayout ll = init(imgOnline, isMaleMode);

        if (loading == null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/ionicons.ttf");
            loading = UI.createTextDrawable(getResources(),
                    Character.toString((char) 0xf3a0), tf,
                    Shared.dp(120), Color.GRAY);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        if (Shared.is_not_empty(nativeAd.getMainImage().getUrl()))
            ImageLoader.getInstance().displayImage(nativeAd.getMainImage().getUrl(), ivUser, options);
        else
            ivUser.setImageDrawable(loading);

        if (Shared.is_not_empty(nativeAd.getIconImage().getUrl()))
            ImageLoader.getInstance().displayImage(nativeAd.getIconImage().getUrl(), ivOnline, options);
        else
            ivOnline.setImageDrawable(loading);

        txtNickname.setText(
                Shared.OR(nativeAd.getTitle().getText(), ""));

        txtIntroduction.setText(
                "[PR]" + Shared.OR(nativeAd.getSponsored().getValue(), ""));

        return ll;
    }

}
