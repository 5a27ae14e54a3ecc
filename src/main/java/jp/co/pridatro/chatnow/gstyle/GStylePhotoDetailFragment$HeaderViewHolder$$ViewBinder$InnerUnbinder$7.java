/*
 * Click listener that sends a tap on its bound header view to the captured holder's onCallme.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$7 extends DebouncingOnClickListener {
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder this$0;
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder val$target;

	GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$7(GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder unbinder, GStylePhotoDetailFragment$HeaderViewHolder target) {
		this.this$0 = unbinder;
		// Keeps the holder given at binding; every click from this view goes to that holder.
		this.val$target = target;
	}

	@Override
	public void doClick(View view) {
		// The debouncing base class lets only the first of several rapid taps through to onCallme.
		this.val$target.onCallme();
	}
}
