/*
 * Builds a full-screen popup that offers two ways to pick a photo, camera or album, and shows it
 * by adding it straight to the activity's WindowManager. show creates the view and attaches it,
 * and init builds the whole layout in code: a dimmed backdrop, then a centred white card whose
 * children are placed with RelativeLayout rules keyed on R.id values. Each of the three buttons
 * removes the popup from the WindowManager; the camera and album buttons first fire an event
 * through Events.getInstance(). Nothing is kept between calls: every action works from the view
 * itself and getContext().
 */
package jp.co.pridatro.chatnow.gstyle.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.pridatro.chatnow.event.ShowCameraEvent;
import jp.co.pridatro.chatnow.event.ShowLibraryEvent;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleTweetPopupView extends RelativeLayout {
    /**
     * The view is added with no window type set and MATCH_PARENT in both directions, so it covers
     * the activity window. No reference is returned: the popup is closed only by its own buttons.
     */
    public static void show(Activity activity) {
        final GStyleTweetPopupView tweetPopupView = new GStyleTweetPopupView(activity);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TRANSLUCENT lets the semi-transparent backdrop in init show the activity beneath it.
        params.format = PixelFormat.TRANSLUCENT;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        final WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tweetPopupView, params);
    }

    /**
     * Every constructor calls init, but only a view attached by show can be taken off by the
     * buttons' removeView calls.
     */
    public GStyleTweetPopupView(Context context) {
        super(context);
        init(context);
    }

    public GStyleTweetPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GStyleTweetPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        View v;

        // Full-size backdrop, added first so that it draws beneath the card.
        v = new View(context);
        v.setBackgroundColor(Color.parseColor("#aa000000"));
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout RL = new RelativeLayout(context);
        {
            // The stroke and fill share one colour, so the card shows as a plain white shape with
            // 15 dp rounded corners.
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(Shared.dp(1), Color.parseColor("#ffffff"));
            gd.setCornerRadius(Shared.dp(15));
            gd.setColor(Color.parseColor("#ffffff"));
            RL.setBackgroundDrawable(gd);
        }
        // A fixed 285 x 396 dp card in the centre of the popup; all the sizes below are laid out
        // inside it.
        LayoutParams lp = new LayoutParams(Shared.dp(285), Shared.dp(396));
        lp.addRule(CENTER_IN_PARENT);
        addView(RL, lp);

        // The font is loaded again for each new instance and is shared by the title, the
        // description and the notice text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/mplus-1p-regular.ttf");

        // タイトル
        TextView TV = new TextView(context);
        // The id is needed because the two photo buttons are placed BELOW it.
        TV.setId(R.id.txt_title);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = Shared.dp(15);
        lp.addRule(CENTER_HORIZONTAL);
        TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        TV.setTextColor(Color.parseColor("#3c3b3b"));
        TV.setTypeface(typeface);
        TV.setText(Data.get_text(context, "gstyle.tweet.title", Shared._T("コーデを投稿")));
        RL.addView(TV, lp);

        // カメラ・アルバム選択部の中心線
        v = new View(context);
        v.setId(R.id.center_marker);
        // An invisible 1 x 1 dp marker at the card's centre; one photo button sits LEFT_OF it and
        // the other RIGHT_OF it, so the pair is split about the centre line.
        lp = new LayoutParams(Shared.dp(1), Shared.dp(1));
        lp.addRule(CENTER_IN_PARENT);
        RL.addView(v, lp);

        // カメラ
        ImageButton IB = new ImageButton(context);
        IB.setId(R.id.btn_left);
        IB.setBackgroundDrawable(null);
        IB.setImageResource(R.drawable.style_btn_tweet_camera_set);
        lp = new LayoutParams(Shared.dp(112), Shared.dp(138));
        lp.addRule(LEFT_OF, R.id.center_marker);
        lp.addRule(BELOW, R.id.txt_title);
        lp.topMargin = Shared.dp(15);
        // Along with the album button's 10 dp left margin, this leaves a gap of about 21 dp
        // between the two 112 dp buttons, the marker's 1 dp included.
        lp.rightMargin = Shared.dp(10);
        RL.addView(IB, lp);
        IB.setOnClickListener((View _v) -> {
                // The event is fired before the popup is removed. Both photo buttons pass the same
                // request id and the same 640 and 872 values.
                Events.getInstance().fire(new ShowCameraEvent(R.id.photo_request_style_tweet, 640, 872));
                WindowManager WM = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                WM.removeView(GStyleTweetPopupView.this);
            });

        // アルバム
        IB = new ImageButton(context);
        IB.setBackgroundDrawable(null);
        IB.setImageResource(R.drawable.style_btn_tweet_library_set);
        lp = new LayoutParams(Shared.dp(112), Shared.dp(138));
        lp.addRule(RIGHT_OF, R.id.center_marker);
        lp.addRule(BELOW, R.id.txt_title);
        lp.topMargin = Shared.dp(15);
        lp.leftMargin = Shared.dp(10);
        RL.addView(IB, lp);
        IB.setOnClickListener((View _v) -> {
                Events.getInstance().fire(new ShowLibraryEvent(R.id.photo_request_style_tweet, 640, 872));
                WindowManager WM = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                WM.removeView(GStyleTweetPopupView.this);
            });

        // 区切り線
        v = new View(context);
        v.setId(R.id.border0);
        v.setBackgroundColor(Color.parseColor("#434343"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, Shared.dp(1));
        lp.leftMargin = Shared.dp( 20);
        lp.rightMargin = Shared.dp(20);
        lp.topMargin = Shared.dp(15);
        // The first divider is set 15 dp below the photo buttons and 20 dp in from each side of
        // the card.
        lp.addRule(BELOW, R.id.btn_left);
        RL.addView(v, lp);

        // アクセント
        ImageView IV = new ImageView(context);
        IV.setId(R.id.accent);
        IV.setImageResource(R.drawable.style_tweet_accent);
        IV.setScaleType(ImageView.ScaleType.CENTER);
        {
            // The accent is the same height as the description text; both are anchored BELOW
            // border0, so they take the same band.
            lp = new LayoutParams(Shared.dp(233), Shared.dp(57));
            lp.addRule(BELOW, R.id.border0);
            lp.addRule(CENTER_HORIZONTAL);
            RL.addView(IV, lp);
        }

        // 区切り線
        v = new View(context);
        v.setId(R.id.border1);
        v.setBackgroundColor(Color.parseColor("#434343"));
        {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, Shared.dp(1));
            lp.leftMargin = Shared.dp( 20);
            lp.rightMargin = Shared.dp(20);
            // The second divider hangs from the accent, so it comes right after that 57 dp band.
            lp.addRule(BELOW, R.id.accent);
            RL.addView(v, lp);
        }

        // 説明文
        TV = new TextView(context);
        {
            // The same anchor as the accent, so this 182 dp wide text is drawn over the accent
            // image, being added after it.
            lp = new LayoutParams(Shared.dp(182), Shared.dp(57));
            lp.addRule(BELOW, R.id.border0);
            lp.addRule(CENTER_HORIZONTAL);
            TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TV.setTextColor(Color.parseColor("#404040"));
            TV.setTypeface(typeface);
            TV.setText(Data.get_text(context, "gstyle.tweet.message", Shared._T("お気に入りのコーデを\nみんなに自慢しましょう！")));
            TV.setLines(2);
            TV.setGravity(Gravity.CENTER);
            RL.addView(TV, lp);
        }

        // 閉じる
        Button BTN = new Button(context);
        BTN.setId(R.id.btn_close);
        BTN.setText(Shared._T("閉じる"));
        BTN.setTextColor(UI.createColorStateList(Color.parseColor("#757575"),
                Color.parseColor("#222222")));
        {
            GradientDrawable gd1 = new GradientDrawable();
            gd1.setStroke(Shared.dp(1), Color.parseColor("#f2f2f2"));
            gd1.setColor(Color.parseColor("#f2f2f2"));
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setStroke(Shared.dp(1), Color.parseColor("#aaaaaa"));
            gd2.setColor(Color.parseColor("#aaaaaa"));

            // Two flat fills of the same kind are passed for the button's states; the last
            // argument is null.
            Drawable d = UI.createStateListDrawable(gd1, gd2, null);
            BTN.setBackgroundDrawable(d);
        }

        // With 50 dp margins on each side of the 285 dp card, the button ends up about 185 dp wide
        // and 16 dp above the card's bottom edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, Shared.dp(35));
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.leftMargin = Shared.dp(50);
        lp.rightMargin = Shared.dp(50);
        lp.bottomMargin = Shared.dp(16);
        RL.addView(BTN, lp);

        // Closes the popup without firing any event.
        BTN.setOnClickListener((View _v) -> {
                WindowManager WM = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                WM.removeView(GStyleTweetPopupView.this);
            });

        // 注意書き
        TV = new TextView(context);
        {
            // A height of 0 together with BELOW border1 and ABOVE btn_close makes RelativeLayout
            // stretch this text over the space between them, less its 5 dp margins.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            lp.addRule(CENTER_HORIZONTAL);
            lp.leftMargin = Shared.dp(5);
            lp.rightMargin = Shared.dp(5);
            lp.topMargin = Shared.dp(5);
            lp.bottomMargin = Shared.dp(5);
            lp.addRule(BELOW, R.id.border1);
            lp.addRule(ABOVE, R.id.btn_close);
            TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            TV.setTextColor(Color.parseColor("#757575"));
            TV.setTypeface(typeface);
            TV.setText(Data.get_text(context, "gstyle.tweet.desc", Shared._T("※運営上、不適切と思われる投稿はアクセス禁止の対象となります。\n例）下着，ヌード，刺青，QRコード他のユーザーへの誹謗中傷 etc.")));
            // Two lines at 8 sp leave the long notice inside the stretched space.
            TV.setLines(2);
            TV.setGravity(Gravity.CENTER);
            RL.addView(TV, lp);
        }
    }
}
