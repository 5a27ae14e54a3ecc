/*
 * Looks up TitleBar's six child views by id inside source and assigns them to the target's fields,
 * then clears those same fields on unbind. All binding happens in the constructor. unbind can run
 * only once, because it nulls target and a second call throws.
 */
package jp.co.pridatro.chatnow;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.AutoResizeTextView;

public class TitleBar$$ViewBinder$InnerUnbinder<T extends TitleBar> implements Unbinder {
  protected T target;

  protected TitleBar$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has a different
    // type, and the quoted field name goes into that error message.
    target.btnLeft = finder.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    target.ivTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", AutoResizeTextView.class);
    target.btnRight = finder.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", ImageButton.class);
    target.badge = finder.findRequiredViewAsType(source, R.id.title_badge, "field 'badge'", TextView.class);
    target.root = finder.findRequiredViewAsType(source, R.id.title_bar_root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLeft = null;
    target.ivTitle = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.badge = null;
    target.root = null;

    this.target = null;
  }
}
