/*
 * Uses ButterKnife's Finder to look up the location fragment's five views from the source and
 * assign them to the target's fields. It hooks the back, search and GPS buttons to onBack,
 * onSearch and onGPS, and keeps those three views so unbind can detach their listeners. unbind
 * clears every bound field, then the listeners, then its own target, so a second call finds a null
 * target and throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleSelectLocationFragment$$ViewBinder$InnerUnbinder<T extends GStyleSelectLocationFragment> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnSearchView;

  private View btnGpsView;

  protected GStyleSelectLocationFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.txtKeyword = finder.findRequiredViewAsType(source, R.id.txt_keyword, "field 'txtKeyword'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearch'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.txtInfo = finder.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_gps, "field 'btnGps' and method 'onGPS'");
    target.btnGps = finder.castView(view, R.id.btn_gps, "field 'btnGps'");
    btnGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGPS();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtKeyword = null;
    target.btnSearch = null;
    target.txtInfo = null;
    target.btnGps = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which hold
    // the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnGpsView.setOnClickListener(null);
    btnGpsView = null;

    this.target = null;
  }
}
