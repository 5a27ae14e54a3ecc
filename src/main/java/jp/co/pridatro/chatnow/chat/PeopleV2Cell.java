/*
 * A grid cell that shows one user: a square photo on top, then a row with the nickname and an
 * online marker at its right end, then a one-line introduction. setCellWidth stores a width and a
 * derived height in static fields shared by every cell. It must run before any cell is
 * constructed, because init sizes the photo view from cellWidth. load fills a cell that is already
 * built from a ChatUserLocation, so one cell can be rebound to another user. The placeholder
 * drawable is also static: the first load call creates it, and every cell reuses it after that.
 */
package jp.co.pridatro.chatnow.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class PeopleV2Cell extends LinearLayout {
    private ImageView ivUser;
    private TextView txtNickname;
    private TextView txtIntroduction;
    private ImageView ivOnline;
    /**
     * Static, so every cell sees the same size; the value stays 0 until setCellWidth is called.
     */
    private static int cellWidth;
    private static int cellHeight;
    /**
     * A package-wide placeholder shared by every cell; it stays null until the first load call
     * builds it.
     */
    static Drawable loading;

    public static void setCellWidth(int width) {
        cellWidth = width;
        // The height adds four dp(2) gaps and two dp(12) text rows to the photo's side, so a width
        // of 300 gives 300 + 4·dp(2) + 2·dp(12).
        cellHeight = Shared.dp(2) + width + Shared.dp(12) + Shared.dp(2) + Shared.dp(2) + Shared.dp(12) + Shared.dp(2);//ユーザ画像 + (枠,名前) + (枠,紹介) + (枠)
    }

    public static int getCellHeight() {
        return cellHeight;
    }

    public static int getCellWidth() {
        return cellWidth;
    }

    /**
     * The caller supplies the online indicator image and the colour scheme; setCellWidth must
     * already have been called.
     */
    public PeopleV2Cell(Context context, Drawable onlineDrawable, boolean dark_mode) {
        super(context);
        init(onlineDrawable, dark_mode);
    }

    private void init(Drawable onlineDrawable, boolean dark_mode) {
        setOrientation(LinearLayout.VERTICAL);
        {
            ImageView v = new ImageView(getContext());
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Both sides use cellWidth, which keeps the photo square; if the width was never set,
            // the view is 0 by 0.
            LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            addView(v, params);
            this.ivUser = v;
        }
        // Loaded from assets each time a cell is constructed, and shared by both text views of
        // this cell.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/mplus-1p-regular.ttf");
        {
            // The name row is a RelativeLayout so that the online icon can sit over the right end
            // of the full-width nickname.
            RelativeLayout LL = new RelativeLayout(getContext());
            if (dark_mode) {
                LL.setBackgroundColor(Color.BLACK);
            } else {
                LL.setBackgroundColor(Color.WHITE);
            }
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Shared.dp(16));
            addView(LL, params);

            {
                TextView v = new TextView(getContext());
                if (dark_mode) {
                    v.setTextColor(getResources().getColor(R.color.style_bg_color));
                } else {
                    v.setTextColor(Color.argb(255, 127, 110, 42));
                }
                v.setTypeface(typeface);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                if (dark_mode) {
                    v.setBackgroundColor(Color.BLACK);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
                v.setSingleLine(true);
                v.setLines(1);
                v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                v.setPadding(Shared.dp(5),0,Shared.dp(5),0);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(16));
                LL.addView(v, params2);
                this.txtNickname = v;
            }
            {
                ImageView v = new ImageView(getContext());
                v.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The indicator image is set once here; load only switches its visibility.
                v.setImageDrawable(onlineDrawable);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Shared.dp(12), Shared.dp(12));
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                params2.rightMargin = Shared.dp(2);
                LL.addView(v, params2);
                this.ivOnline = v;
            }
        }
        {
            TextView v = new TextView(getContext());
            if (dark_mode) {
                v.setTextColor(getResources().getColor(R.color.style_bg_color));
            } else {
                v.setTextColor(Color.argb(255, 196, 180, 115));
            }
            v.setTypeface(typeface);
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            if (dark_mode) {
                v.setBackgroundColor(getResources().getColor(R.color.chat_cell_bg_introduction));
            } else {
                v.setBackgroundColor(Color.WHITE);
            }
            v.setSingleLine(true);
            v.setLines(1);
            v.setGravity(Gravity.TOP | Gravity.LEFT);
            v.setPadding(Shared.dp(5), 0, Shared.dp(5), 0);
            LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(16));
            addView(v, params2);
            this.txtIntroduction = v;
        }
    }

    public void load(ChatUserLocation l) {
        String thumbnail_url = l.photoThumbnailUrl;
        // Built lazily here because it needs the view's resources; it is kept in a static field
        // for all later cells.
        if (loading == null) {
            Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "font/ionicons.ttf");
            loading = UI.createTextDrawable(getResources(), Character.toString('\uf3a0'), iconFont, Shared.dp(120), Color.GRAY);
        }
        // One placeholder covers both loading and an empty URI. resetViewBeforeLoading clears the
        // previous photo of a reused cell before the new one arrives. RGB_565 uses two bytes per
        // pixel instead of the four that ARGB_8888 needs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        if (Shared.is_not_empty(thumbnail_url)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(thumbnail_url, ivUser, options);
        } else {
            // With no URL, any download still running for this view from an earlier binding is
            // cancelled, so it cannot replace the placeholder later.
            ImageLoader.getInstance().cancelDisplayTask(ivUser);
            ivUser.setImageDrawable(loading);
        }
        txtNickname.setText(Shared.OR(l.nickName, ""));
        txtIntroduction.setText(Shared.OR(l.introduction, ""));
        ivOnline.setVisibility(l.isOnline ? VISIBLE : GONE);
    }
}
