/*
 * Connects a ChatCellViewHelper to its views. The constructor looks up six views by id in the
 * source and stores each one in the matching field of the target. unbind later nulls those fields
 * and drops the target. findRequiredViewAsType is used for every lookup, so a missing id or a
 * wrong view type fails during construction.
 */
package jp.co.pridatro.chatnow;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class ChatCellViewHelper$$ViewBinder$InnerUnbinder<T extends ChatCellViewHelper> implements Unbinder {
  protected T target;

  protected ChatCellViewHelper$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_icon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.txt_message = finder.findRequiredViewAsType(source, R.id.txt_message, "field 'txt_message'", TextView.class);
    target.iv_stamp = finder.findRequiredViewAsType(source, R.id.iv_stamp, "field 'iv_stamp'", ImageView.class);
    target.txt_date = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_name = finder.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_id = finder.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works only once: after the first call target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_icon = null;
    target.txt_message = null;
    target.iv_stamp = null;
    target.txt_date = null;
    target.txt_name = null;
    target.txt_id = null;

    this.target = null;
  }
}
