/*
 * A grid cell for an ad: an IconAdView underneath, with the photo frame and choice drawables
 * stacked over it at full size, the same two drawables user cells get. The icon loads as soon as
 * it is built, and load() reloads it when the adapter recycles cells.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import timber.log.Timber;

class IconAdWrapper extends FrameLayout {
	final PeopleFragment fragment;
	IconAdView icon;

	IconAdWrapper(PeopleFragment fragment, Context context, Drawable photo_frame, Drawable photo_choice) {
		super(context);
		this.fragment = fragment;

		// The icon is loaded at once; IconAdView.load ignores repeat calls within 5 seconds.
		icon = new IconAdView(fragment, fragment.getActivity());
		if (icon != null) {
			icon.load();
			addView(icon, new ViewGroup.LayoutParams(fragment.dp(75), fragment.dp(75)));

            ImageView photo_frame_view = new ImageView(getContext());
            photo_frame_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo_frame_view.setImageDrawable(photo_frame);
            photo_frame_view.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // Added after the icon, so the frame and then the choice overlay draw above the ad.
            addView(photo_frame_view);

            ImageView photo_choice_view = new ImageView(getContext());
            photo_choice_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo_choice_view.setImageDrawable(photo_choice);
            photo_choice_view.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            addView(photo_choice_view);

			// On API 12 and later, each detach of the icon from the window triggers another load,
			// which is still throttled.
			if (Build.VERSION.SDK_INT >= 12) {
				icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {

					}
					@Override
					public void onViewDetachedFromWindow(View v) {
						icon.load();
						Timber.d("icon onViewDetachedFromWindow");
					}
				});
			}
		}
	}

	/**
	 * Called by the adapter when it recycles ad cells.
	 */
	public void load() {
		if (icon != null) {
			icon.load();
		}
	}
}
