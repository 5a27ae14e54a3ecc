/*
 * Binds the fragment's required WebView from the inflated view when constructed, and clears it on
 * unbind; the target reference is nulled after the first unbind, so a second unbind throws.
 */
package jp.co.pridatro.chatnow;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

final class BrowserFragment$$ViewBinder$InnerUnbinder implements Unbinder {
  private BrowserFragment target;

  BrowserFragment$$ViewBinder$InnerUnbinder(BrowserFragment target, Finder finder, Object source) {
    this.target = target;

    target.web_view = finder.findRequiredViewAsType(source, R.id.web, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    BrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;

    this.target = null;
  }
}
