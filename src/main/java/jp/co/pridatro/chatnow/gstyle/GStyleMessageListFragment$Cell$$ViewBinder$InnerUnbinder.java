/*
 * Fills a message row holder with two image views and two text views, looked up by id in source,
 * and clears them again on unbind. No listeners are attached, so unbind only nulls fields; a
 * second call throws because target is already null.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleMessageListFragment$Cell$$ViewBinder$InnerUnbinder<T extends GStyleMessageListFragment.Cell> implements Unbinder {
  protected T target;

  protected GStyleMessageListFragment$Cell$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType both locates and casts, so a missing view fails at bind time rather
    // than later in getContentView.
    target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ivSub = finder.findRequiredViewAsType(source, R.id.iv_sub, "field 'ivSub'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtInfo = finder.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.ivSub = null;
    target.txtTitle = null;
    target.txtInfo = null;

    this.target = null;
  }
}
