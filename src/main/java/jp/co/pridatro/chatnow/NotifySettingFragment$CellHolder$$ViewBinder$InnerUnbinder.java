/*
 * Generic unbinder for CellHolder and its subtypes: the constructor fills txtTitle with the
 * required TextView R.id.title and chk with the required CheckBox R.id.checkbox from the source,
 * and unbind clears both. Calling unbind a second time throws IllegalStateException because target
 * is already null by then.
 */
package jp.co.pridatro.chatnow;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class NotifySettingFragment$CellHolder$$ViewBinder$InnerUnbinder<T extends NotifySettingFragment.CellHolder> implements Unbinder {
     protected T target;

     protected NotifySettingFragment$CellHolder$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txtTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
      target.chk = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'chk'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTitle = null;
      target.chk = null;

      this.target = null;
    }
  }
