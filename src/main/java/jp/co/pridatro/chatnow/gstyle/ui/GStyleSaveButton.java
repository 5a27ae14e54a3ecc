/*
 * Turns a standard Button into a filled, rounded "save" style button coloured from the
 * style_color_0 resource, with separate looks for pressed or focused, enabled and disabled states.
 * Every constructor runs init after the superclass has applied any XML attributes. As a result,
 * the background, text colour and 24sp text size set here override whatever the layout declared.
 * In the layout editor's preview, init does nothing, so the stock button look shows there.
 */
package jp.co.pridatro.chatnow.gstyle.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.UI;

import static org.ixvetec.common.Shared.dp;

public class GStyleSaveButton extends Button {
    public GStyleSaveButton(Context context) {
        super(context);
        init();
    }

    public GStyleSaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GStyleSaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // isInEditMode is true only in design-time previews; skipping there avoids resource and
        // helper calls that may not work in the preview.
        if (!this.isInEditMode()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(dp(1), this.getResources()
                    .getColor(R.color.style_color_0));
            gd.setCornerRadius(dp(5));
            gd.setColor(this.getResources()
                    .getColor(R.color.style_color_0));
            GradientDrawable gdPressed = new GradientDrawable();
            gdPressed.setStroke(dp(1), this.getResources()
                    .getColor(R.color.style_color_0));
            gdPressed.setCornerRadius(dp(5));
            gdPressed.setColor(UI.setAlpha
                    (this.getResources().getColor(R.color.style_color_0), 0.2f));
            // Disabled look has no border, only a 20% alpha tint of style_color_0.
            GradientDrawable gdDisabled = new GradientDrawable();
            gdDisabled.setColor(UI.setAlpha
                    (this.getResources().getColor(R.color.style_color_0), 0.2f));
            gdDisabled.setCornerRadius(dp(5));
            gdDisabled.setColor(UI.setAlpha(this.getResources().getColor(R.color.style_color_0), 0.2f));

            // A StateListDrawable uses the first entry whose states all match, so order matters.
            // For example, an enabled button that is pressed matches the first entry and gets
            // gdPressed, not gd. A disabled button fails the first three checks unless focused,
            // and falls to gdDisabled.
            StateListDrawable drawable = new StateListDrawable();
            // Pressed
            drawable.addState(
                    new int[] { android.R.attr.state_pressed }, gdPressed);
            drawable.addState(
                    new int[] { android.R.attr.state_focused }, gdPressed);
            drawable.addState(
                    new int[] { android.R.attr.state_enabled }, gd);
            drawable.addState(
                    new int[] { -android.R.attr.state_enabled }, gdDisabled);
            super.setBackgroundDrawable(drawable);
            this.setTextColor(this.getResources().getColor(R.color.style_bg_color));

            // Size is in sp, so it follows the user's system font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        }
    }
}
