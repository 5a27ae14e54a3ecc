/*
 * Builds a bottom-anchored, semi-transparent vertical panel entirely in code, with a prompt text
 * above a full-width rounded button. Both constructors run init, which loads one font, sets the
 * panel's own layout and background, then adds the text and the button in that order, so the text
 * sits on top. Clicking the button does no work itself: it publishes a FollowAllEvent through the
 * shared Events instance, and whatever listens there decides what following means.
 */
package jp.co.pridatro.chatnow.gstyle.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Events;
import org.ixvetec.common.UI;

import static org.ixvetec.common.Shared._T;
import static org.ixvetec.common.Shared.dp;

public class GStyleFollowAllView extends LinearLayout {

    public GStyleFollowAllView(Context context) {
        super(context);
        init();
    }

    public GStyleFollowAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        // The font is loaded once and shared by the text and the button; createFromAsset throws a
        // RuntimeException if the asset file is absent, so the view cannot be built without it.
        Typeface tf = Typeface
                .createFromAsset(
                        context.getAssets(),
                        "font/mplus-1p-regular.ttf");
        {
            // These are FrameLayout params with BOTTOM gravity, so they only pin the panel when
            // its parent is a FrameLayout; when inflated from XML, the parent's addView later
            // replaces them with its own params.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            this.setLayoutParams(lp);
        }
        setOrientation(LinearLayout.VERTICAL);
        // ARGB colour: alpha 0xee (238 of 255, about 93% opaque) over white, so content behind
        // shows faintly.
        setBackgroundColor(Color.parseColor(("#eeffffff")));

        {
            TextView txt = new TextView(context);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(5);
            txt.setLayoutParams(lp);
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            txt.setTextColor(getResources().getColor(R.color.style_color_0));
            txt.setTypeface(tf);
            txt.setText(_T("タイムラインを楽しむために、\nまずは何人かのユーザーをフォローしてみましょう。"));
            addView(txt);
        }
        {
            Button btn = new Button(context);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, dp(40));
            lp.topMargin = dp(5);
            lp.leftMargin = dp(10);
            lp.rightMargin = dp(10);
            lp.bottomMargin = dp(30);
            btn.setLayoutParams(lp);
            btn.setTypeface(tf);
            btn.setTextColor(getResources().getColor(R.color.style_color_0));
            btn.setText(_T("まとめてFollow"));
            {
                // Resting background: white fill with a thin black border; gdPressed differs only
                // in its light grey fill, giving press feedback.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(dp(20));
                gd.setStroke(dp(1), 0xFF000000);
                gd.setColor(0xFFFFFFFF);
                GradientDrawable gdPressed = new GradientDrawable();
                gdPressed.setCornerRadius(dp(20));
                gdPressed.setStroke(dp(1), 0xFF000000);
                gdPressed.setColor(Color.parseColor("#eeeeee"));
                btn.setBackgroundDrawable(
                        UI.createStateListDrawable(gd, gdPressed, null));
            }
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new event object is fired on every click, so repeated taps fire repeated
                    // events; any de-duplication is up to the listeners.
                    Events.getInstance().fire(new FollowAllEvent());
                }
            });
            addView(btn);
        }
    }

    /**
     * Empty marker type: listeners match on the class alone, since it carries no data.
     */
    public static class FollowAllEvent {

    }


}
