/*
 * Binds a ChatIDSearchFragment to its views. The constructor stores txt_id and casts txt_my_id and
 * btn_ok into the target's fields. It also attaches listeners that call onMyId and onSearch. Those
 * two views are kept in view2131558527 and view2131558526, so unbind can detach their listeners
 * after it nulls the fields. Every lookup is required, and a second unbind throws.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.ui.MainButton;
import jp.co.pridatro.chatnow2.R;

public class ChatIDSearchFragment$$ViewBinder$InnerUnbinder<T extends ChatIDSearchFragment> implements Unbinder {
  protected T target;

  private View view2131558527;

  private View view2131558526;

  protected ChatIDSearchFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.txt_id = finder.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", TextView.class);
    // The raw View is kept for the listener and for unbind. The cast copy goes to the target's
    // field.
    view = finder.findRequiredView(source, R.id.txt_my_id, "field 'txt_my_id' and method 'onMyId'");
    target.txt_my_id = (TextView) finder.castView(view, R.id.txt_my_id, "field 'txt_my_id'");
    view2131558527 = view;
    view.setOnClickListener(new ChatIDSearchFragment$$ViewBinder$InnerUnbinder$1(this, target));
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onSearch'");
    target.btn_ok = (MainButton) finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
    view2131558526 = view;
    view.setOnClickListener(new ChatIDSearchFragment$$ViewBinder$InnerUnbinder$2(this, target));
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt_id = null;
    target.txt_my_id = null;
    target.btn_ok = null;

    view2131558527.setOnClickListener(null);
    view2131558527 = null;
    view2131558526.setOnClickListener(null);
    view2131558526 = null;

    this.target = null;
  }
}
