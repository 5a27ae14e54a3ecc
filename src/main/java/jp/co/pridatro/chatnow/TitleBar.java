/*
 * A custom title bar view that inflates its own layout and responds to TitleBarChangeEvent posts
 * on the shared Events bus. Each event shows either an image title or a text title, or hides the
 * bar. It then resizes the bar, chooses the left button's icon and action (pop one fragment or
 * finish the activity) and shows or hides the right button. Tapping the right button posts a
 * RightButtonClickEvent with the fragmentName from the last event. Icepick saves fragmentName
 * across state saves, and appId, read from XML or set in code, decides the accent colours and
 * which badge count is shown.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.NotifyManager;

import org.ixvetec.common.AutoResizeTextView;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

import timber.log.Timber;

import static org.ixvetec.common.Shared.dp;
import static org.ixvetec.common.Shared.safe_equals;

public class TitleBar extends FrameLayout {
    /**
     * Posted on the Events bus when the right button is tapped. fragmentName is the value from the
     * latest TitleBarChangeEvent, or null before the first one.
     */
    public static class RightButtonClickEvent {
        public String fragmentName;

        public RightButtonClickEvent(String fragmentName) {
            this.fragmentName = fragmentName;
        }
    }

    /**
     * Set by each TitleBarChangeEvent and saved and restored through Icepick, so the right-button
     * event still carries it after the view is recreated.
     */
    String fragmentName;

    /**
     * Read from the first attribute of the TitleBar styleable. It is compared to "gchat" to choose
     * colours and passed to getOtherBadge as the key.
     */
    String appId;

    @BindView(R.id.btn_left) ImageButton btnLeft;
    @BindView(R.id.iv_title) ImageView ivTitle;
    @BindView(R.id.txt_title) AutoResizeTextView txtTitle;
    @BindView(R.id.btn_right) ImageButton btnRight;
    @BindView(R.id.title_badge) TextView badge;
    @BindView(R.id.title_bar_root) RelativeLayout root;

    /**
     * Icepick wraps the FrameLayout state together with fragmentName. onRestoreInstanceState
     * unwraps it before calling super, which needs the original state back.
     */
    @Override public Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    public TitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if(Build.VERSION.SDK_INT<16) {
            this.setVisibility(GONE);
            return;
        }
        if(this.isInEditMode()) return;

        if (attrs != null) {
            // Load attributes
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.TitleBar);
            // getString returns null if the attribute is not set in XML.
            appId = typedArray.getString(0);
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is inflated into this view and the returned root is
        // this TitleBar, so ButterKnife finds its children.
        View root = inflater.inflate(R.layout.titlebar, this, true);
        ButterKnife.bind(root);

        // The badge only becomes visible later, when an event shows the finish-style left button
        // and the count is not zero.
        badge.setVisibility(GONE);

        Typeface typefaceLight = Typeface.createFromAsset(context.getAssets(), "font/mplus-1p-light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(), "font/mplus-1p-regular.ttf");
        txtTitle.setTypeface(typefaceRegular);
        txtTitle.setMinTextSize(dp(10));

        // fragmentName is read when the button is tapped, so the event carries the latest value,
        // not the one at init.
        btnRight.setOnClickListener(v -> Events.getInstance().fire(new RightButtonClickEvent(fragmentName)));

        Events.getInstance().register(this);
    }

    /**
     * Shows an image title. setTitle(String) does the opposite, so after either call exactly one
     * of ivTitle and txtTitle is visible.
     */
    public void setTitle(int bitmapResId) {
        txtTitle.setVisibility(GONE);
        ivTitle.setVisibility(VISIBLE);
        ivTitle.setImageResource(bitmapResId);
    }

    public void setTitle(String title) {
        txtTitle.setVisibility(VISIBLE);
        ivTitle.setVisibility(GONE);
        txtTitle.setText(title);
        // Only the "gchat" app id recolours the text; any other id keeps whatever colour the text
        // already has.
        if(safe_equals(appId, "gchat")){
            txtTitle.setTextColor(getResources().getColor(R.color.accent));
        }
    }

    /**
     * Registration follows window attachment, so a detached bar stops getting bus events.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Events.getInstance().register(this);
    }
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Events.getInstance().unregister(this);
    }

    @Subscribe
    public void onTitleBarChangeEvent(TitleBarChangeEvent event) {
        if(Build.VERSION.SDK_INT<16) {
            this.setVisibility(GONE);
            return;
        }
        // fragmentName is updated even when the event then hides the bar.
        fragmentName = event.fragmentName;
        // The cases are checked in order. A non-zero titleResId wins over any text and gives a
        // 45dp bar. Otherwise a null title hides the bar and skips all button setup. Otherwise the
        // text gives a 25dp bar, e.g. titleResId=0 and title="Chat" give a 25dp bar showing
        // "Chat".
        if(event.titleResId!=0) {
            setTitle(event.titleResId);
            setVisibility(VISIBLE);
            getLayoutParams().height = dp(45);
            root.getLayoutParams().height = dp(45);
            Timber.d("Title Bar: IMG");
        }
        else if (event.title == null) {
            setVisibility(GONE);
            Timber.d("Title Bar: hide");
            return;
        }
        else {
            getLayoutParams().height = dp(25);
            root.getLayoutParams().height = dp(25);
            setTitle(event.title);
            setVisibility(VISIBLE);
            Timber.d("Title Bar: " + event.title);
        }

        Typeface typefaceIonCast = Typeface.createFromAsset(getContext().getAssets(), "font/ionicons.ttf");
        badge.setVisibility(GONE);
        // hideBackButton takes precedence over hasBackButton.
        if(event.hideBackButton) {
            btnLeft.setVisibility(GONE);
        }else{
            if(event.hasBackButton) {
                // ionicons glyph code
                setIonIcon(btnLeft, 61732);
                // Hides the keyboard and then posts PopFragmentEvent(1), which TopActivity turns
                // into a one-level back on its SwipeContainerFragment.
                btnLeft.setOnClickListener(v -> {
                    //上位のフラグメントに戻す
                    Shared.hide_keyboard(getActivity());
                    Events.getInstance().fire(new PopFragmentEvent(1));
                });
            }else{
                // ionicons glyph code
                setIonIcon(btnLeft, 62535);
                // With no back button, the left button finishes the host activity, and the badge
                // shows getOtherBadge's count for appId.
                btnLeft.setOnClickListener(v -> getActivity().finish());
                if(appId != null) {
                    int n = NotifyManager.getInstance()
                            .getOtherBadge(getContext(), appId);
                    badge.setVisibility(n == 0 ? GONE : VISIBLE);
                    // A zero count hides the badge; for example n=3 shows "3" and makes the badge
                    // visible.
                    badge.setText("" + n);
                }
            }
            btnLeft.setVisibility(VISIBLE);
        }

        // A drawable resource takes priority over an ionicons character. If neither value is
        // positive, the right button is hidden.
        if(event.rightButtonResId > 0) {
            btnRight.setImageResource(event.rightButtonResId);
            btnRight.setVisibility(VISIBLE);
        }else if(event.rightButtonIonChar > 0) {
            setIonIcon(btnRight, event.rightButtonIonChar);
            btnRight.setVisibility(VISIBLE);
        }else{
            btnRight.setVisibility(GONE);
        }
    }

    /**
     * Relies on the view's context being the Activity itself; a wrapped context would fail this
     * cast.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Renders iconId as one character of the ionicons font in a 30dp state-list drawable. The
     * first colour is used at full strength and the next two at 0.2 alpha, using accent for
     * "gchat" and style_color_0 for any other appId.
     */
    private void setIonIcon(ImageButton btn, int iconId)
    {
        Typeface typefaceIonCast = Typeface.createFromAsset(getContext().getAssets(), "font/ionicons.ttf");
        if(safe_equals(appId, "gchat")){
            btn.setImageDrawable(UI.createStateListDrawable(getContext().getResources(),
                    Character.toString((char) iconId),
                    typefaceIonCast,
                    dp(30),
                    getResources().getColor(R.color.accent),
                    UI.setAlpha(getResources().getColor(R.color.accent),0.2f),
                    UI.setAlpha(getResources().getColor(R.color.accent),0.2f)));
        }
        else{
            btn.setImageDrawable(UI.createStateListDrawable(getContext().getResources(),
                    Character.toString((char) iconId),
                    typefaceIonCast,
                    dp(30),
                    getResources().getColor(R.color.style_color_0),
                    UI.setAlpha(getResources().getColor(R.color.style_color_0),0.2f),
                    UI.setAlpha(getResources().getColor(R.color.style_color_0),0.2f)));
        }
    }

    public String getAppId() {
        return appId;
    }
    /**
     * A new appId only affects later titles and events; what is already shown is not redrawn.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
