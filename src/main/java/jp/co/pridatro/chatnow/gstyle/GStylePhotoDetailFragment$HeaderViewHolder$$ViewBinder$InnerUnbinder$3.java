/*
 * A third header view listener that ends in onShowProfile, so several views lead to the same
 * profile action.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$3 extends DebouncingOnClickListener {
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder this$0;
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder val$target;

	GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$3(GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder unbinder, GStylePhotoDetailFragment$HeaderViewHolder target) {
		this.this$0 = unbinder;
		// Stores the holder that clicks from this view are sent to.
		this.val$target = target;
	}

	@Override
	public void doClick(View view) {
		// Debounced like the other listeners, so a burst of taps reaches the holder only once.
		this.val$target.onShowProfile();
	}
}
