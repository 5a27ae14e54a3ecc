/*
 * Gives a Button one of two outlined, rounded colour schemes built from the style_color_0 and
 * style_bg_color resources, chosen by Mode. init applies Light, except in the layout editor
 * preview. setMode rebuilds the whole state-list background and text colour on every call, then
 * sets an 11sp text size. Because init runs after the superclass constructor, these values
 * override any background, text colour or size given in XML. The mode field only records the last
 * scheme applied.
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

public class GStyleSimpleButton extends Button {

    /**
     * Light is a background-coloured fill with style_color_0 border and text; Dark inverts it,
     * with a style_color_0 fill and style_bg_color text.
     */
    public enum Mode {
        Light,
        Dark,
    }

    /**
     * Stays null in edit mode, since init skips setMode there, so getMode can return null.
     */
    private Mode mode;

    public GStyleSimpleButton(Context context) {
        super(context);
        init();
    }

    public GStyleSimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GStyleSimpleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!this.isInEditMode()) {
            setMode(Mode.Light);
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * The field is assigned before the switch. Passing null therefore stores null and then throws
     * NullPointerException from the enum switch, leaving the old background in place. Each call
     * creates fresh drawables and replaces any background set earlier.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case Light: {
                    {
                        GradientDrawable gd = new GradientDrawable();
                        gd.setStroke(dp(1), this.getResources()
                                .getColor(R.color.style_color_0));
                        gd.setCornerRadius(dp(5));
                        gd.setColor(this.getResources()
                                .getColor(R.color.style_bg_color));
                        GradientDrawable gdPressed = new GradientDrawable();
                        gdPressed.setStroke(dp(1), this.getResources()
                                .getColor(R.color.style_color_0));
                        gdPressed.setCornerRadius(dp(5));
                        // Pressed and focused states share this 20% alpha tint of style_color_0,
                        // inside the same border.
                        gdPressed.setColor(
                                UI.setAlpha(
                                        this.getResources()
                                                .getColor(R.color.style_color_0),
                                        0.2f));
                        // Light's disabled look has no border, only the faint tint; Dark's
                        // disabled state below adds a border at the same 20% alpha.
                        GradientDrawable gdDisabled = new GradientDrawable();
                        gdDisabled.setColor(UI.setAlpha(
                                this.getResources()
                                        .getColor(R.color.style_color_0),
                                0.2f));
                        gdDisabled.setCornerRadius(dp(5));
                        gdDisabled.setColor(UI.setAlpha(
                                this.getResources()
                                                .getColor(R.color.style_color_0),
                                0.2f));

                        // The first matching entry wins. A pressed or focused button shows
                        // gdPressed even though it also matches state_enabled, and gdDisabled is
                        // reached only when none of the earlier states apply.
                        StateListDrawable drawable = new StateListDrawable();
                        // Pressed
                        drawable.addState(
                                new int[]{android.R.attr.state_pressed}, gdPressed);
                        drawable.addState(
                                new int[] { android.R.attr.state_focused}, gdPressed);
                        drawable.addState(
                                new int[] { android.R.attr.state_enabled }, gd);
                        drawable.addState(
                                new int[] { -android.R.attr.state_enabled }, gdDisabled);
                        this.setBackgroundDrawable(drawable);
                    }
                    // The text uses the border colour so it contrasts with the background-coloured
                    // fill.
                    this.setTextColor(this.getResources().getColor(R.color.style_color_0));
                }
                break;
            case Dark: {
                {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setStroke(dp(1), this.getResources()
                            .getColor(R.color.style_color_0));
                    gd.setCornerRadius(dp(5));
                    // Dark fills with the same colour as the border, so the resting button is a
                    // solid block of style_color_0.
                    gd.setColor(this.getResources()
                            .getColor(R.color.style_color_0));
                    GradientDrawable gdPressed = new GradientDrawable();
                    gdPressed.setStroke(dp(1), this.getResources()
                            .getColor(R.color.style_color_0));
                    gdPressed.setCornerRadius(dp(5));
                    gdPressed.setColor(
                            UI.setAlpha(
                                    this.getResources()
                                            .getColor(R.color.style_color_0),
                                    0.2f));
                    GradientDrawable gdDisabled = new GradientDrawable();
                    gdDisabled.setStroke(dp(1),
                            UI.setAlpha(
                                    this.getResources()
                                    .getColor(R.color.style_color_0),
                            0.2f));
                    gdDisabled.setCornerRadius(dp(5));
                    gdDisabled.setColor(UI.setAlpha(
                            this.getResources()
                                    .getColor(R.color.style_color_0),
                            0.2f));

                    StateListDrawable drawable = new StateListDrawable();
                    // Pressed
                    drawable.addState(
                            new int[]{android.R.attr.state_pressed}, gdPressed);
                    drawable.addState(
                            new int[] { android.R.attr.state_focused}, gdPressed);
                    drawable.addState(
                            new int[] { android.R.attr.state_enabled }, gd);
                    drawable.addState(
                            new int[] { -android.R.attr.state_enabled }, gdDisabled);
                    this.setBackgroundDrawable(drawable);
                }
                // The text takes the background colour to stand out on the solid style_color_0
                // fill.
                this.setTextColor(this.getResources().getColor(R.color.style_bg_color));
                }
                break;
            // Both enum values are handled above, so a non-null mode never reaches here.
            default:
                break;
        }
        // Runs after either branch, so the text size is 11sp whatever the mode.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
    }
}
