/*
 * Click listener that sends a tap on a bound header view to the target holder's onShowProfile.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$1 extends DebouncingOnClickListener {
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder this$0;
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder val$target;

	GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$1(GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder unbinder, GStylePhotoDetailFragment$HeaderViewHolder target) {
		this.this$0 = unbinder;
		// The target is fixed when binding, so every click reaches that same holder.
		this.val$target = target;
	}

	@Override
	public void doClick(View view) {
		// The debouncing base class drops clicks that arrive before it re-enables, so a rapid
		// double tap runs the handler once.
		this.val$target.onShowProfile();
	}
}
