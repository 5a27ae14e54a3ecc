/*
 * Click listener that sends a tap on its bound header view to onShowMoreComment on the captured
 * holder.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$6 extends DebouncingOnClickListener {
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder this$0;
	final /* synthetic */ GStylePhotoDetailFragment$HeaderViewHolder val$target;

	GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$6(GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder unbinder, GStylePhotoDetailFragment$HeaderViewHolder target) {
		this.this$0 = unbinder;
		// Stores the holder passed in at binding time as the one place that clicks from this view
		// go.
		this.val$target = target;
	}

	@Override
	public void doClick(View view) {
		// Because the base class debounces, one burst of taps calls onShowMoreComment only once.
		this.val$target.onShowMoreComment();
	}
}
