/*
 * Click listener for another header view that also sends taps to onShowProfile on the holder
 * captured at binding.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$2 extends DebouncingOnClickListener {
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder this$0;
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder val$target;

	GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$2(GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder unbinder, GStylePhotoDetailFragment$HeaderViewHolder target) {
		this.this$0 = unbinder;
		// The binding supplies the holder that every later click from this view is sent to.
		this.val$target = target;
	}

	@Override
	public void doClick(View view) {
		// Called through the debouncing base class, so taps that come in quick succession reach
		// the profile handler only once.
		this.val$target.onShowProfile();
	}
}
