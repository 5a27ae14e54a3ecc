/*
 * Connects a PopupView to its layout. The constructor finds the title text, close button and web
 * view in the source through the Finder, stores them in the target's fields and makes a click on
 * the close button call the target's close method. unbind undoes each of these steps and can run
 * only once.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class PopupView$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.PopupView> implements Unbinder {
  protected T target;

  /**
   * Keeps the close button so unbind can remove its click listener after the target's field has
   * been cleared.
   */
  private View view2131558702;

  protected PopupView$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
    target.btnClose = (ImageView) finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view2131558702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnClose = null;
    target.webView = null;

    view2131558702.setOnClickListener(null);
    view2131558702 = null;

    this.target = null;
  }
}
