/*
 * A 75dp square cell that shows a user's thumbnail under two full-size overlay images: a fixed
 * overlay drawable and an online indicator. init stacks three ImageViews in FrameLayout order, so
 * each later view draws on top of the earlier ones. load then sets the photo or a gender
 * placeholder and shows or hides the indicator for the given user.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

import org.ixvetec.common.Shared;

public class PeopleCell extends FrameLayout {
    private ImageView ivUser;
    private ImageView ivOnline;

    public PeopleCell(final Context context, final Drawable overlay, final Drawable onlineOverlay) {
        super(context);

        init(overlay, onlineOverlay);
    }

    private void init(final Drawable overlay, final Drawable onlineOverlay) {
        // These params only take effect when the cell's parent is an AbsListView such as a
        // GridView or ListView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(Shared.dp(75), Shared.dp(75));
        setLayoutParams(params);

        final ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        // The 3dp padding insets the photo so the overlay drawn above it can frame its edges.
        iv.setPadding(Shared.dp(3), Shared.dp(3), Shared.dp(3), Shared.dp(3));
        addView(iv);
        ivUser = iv;
        // The overlay view is not kept in a field because it never changes after construction.
        final ImageView liv = new ImageView(getContext());
        liv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        liv.setImageDrawable(overlay);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        liv.setLayoutParams(layoutParams2);
        addView(liv);
        final ImageView oiv = new ImageView(getContext());
        oiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        oiv.setImageDrawable(onlineOverlay);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        oiv.setLayoutParams(layoutParams3);
        addView(oiv);
        ivOnline = oiv;
    }

    /**
     * Gender must be a non-empty string: a first character 'm' selects the male options and
     * placeholder, and anything else selects the female ones.
     */
    public void load(final ChatUserLocation user, final DisplayImageOptions optM, final DisplayImageOptions optF) {
        final String url = user.photoThumbnailUrl;
        final String gender = user.gender;

        // With no URL, a local gender placeholder is shown instead of starting a load through
        // ImageLoader.
        if (Shared.is_not_empty(url)) {
            ImageLoader.getInstance().displayImage(url, ivUser, (gender.charAt(0) == 'm' ? optM : optF));
        } else {
            ivUser.setImageResource((gender.charAt(0) == 'm' ? R.drawable.loading_m : R.drawable.loading_f));
        }
        // GONE hides the online indicator for offline users, leaving only the photo and the fixed
        // overlay.
        ivOnline.setVisibility(user.isOnline ? VISIBLE : GONE);
    }
}
