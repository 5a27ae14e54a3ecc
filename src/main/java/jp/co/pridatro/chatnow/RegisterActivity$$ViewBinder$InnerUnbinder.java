/*
 * Binds a RegisterActivity's male and female buttons and its container view from the source
 * through the Finder. A click on either button calls onMale or onFemale with the clicked view.
 * Both button views are also kept in this object's own fields, so unbind can remove their
 * listeners after it has cleared the activity's fields. unbind throws if it runs a second time.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

final class RegisterActivity$$ViewBinder$InnerUnbinder implements Unbinder {
  private RegisterActivity target;

  /**
   * Male button, kept so unbind can remove its listener.
   */
  private View view2131558577;

  /**
   * Female button, kept for the same reason.
   */
  private View view2131558576;

  RegisterActivity$$ViewBinder$InnerUnbinder(final RegisterActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_male, "field 'btn_male' and method 'onMale'");
    target.btn_male = (Button) finder.castView(view, R.id.btn_male, "field 'btn_male'");
    view2131558577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMale(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_female, "field 'btn_female' and method 'onFemale'");
    target.btn_female = (Button) finder.castView(view, R.id.btn_female, "field 'btn_female'");
    view2131558576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemale(p0);
      }
    });
    // The container is bound as a plain View with no listener, so unbind only has to set it to
    // null.
    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_male = null;
    target.btn_female = null;
    target.container = null;

    view2131558577.setOnClickListener(null);
    view2131558577 = null;
    view2131558576.setOnClickListener(null);
    view2131558576 = null;

    this.target = null;
  }
}
