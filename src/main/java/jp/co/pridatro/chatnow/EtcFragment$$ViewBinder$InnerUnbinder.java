/*
 * Binds the fragment's version label and disable button to a layout, then releases them. The
 * constructor looks up both views in source through the finder, stores the label on the target and
 * routes button clicks through a debouncing listener to target.onDisable. unbind nulls the label,
 * detaches that listener and drops the target, so a second unbind throws.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

final class EtcFragment$$ViewBinder$InnerUnbinder implements Unbinder {
  private EtcFragment target;

  private View view2131558535;

  EtcFragment$$ViewBinder$InnerUnbinder(final EtcFragment target, Finder finder, Object source) {
    this.target = target;

    target.txt_version = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_disable, "method 'onDisable'");
    view2131558535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisable(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EtcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt_version = null;

    view2131558535.setOnClickListener(null);
    view2131558535 = null;

    this.target = null;
  }
}
