/*
 * Looks up the web view and the refresh layout by id in the given source and stores them on the
 * fragment, then clears both fields on unbind. The stored target acts as a one-shot flag: once
 * unbind has nulled it, a second unbind throws instead of clearing again.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleBrowserFragment$$ViewBinder$InnerUnbinder<T extends GStyleBrowserFragment> implements Unbinder {
  protected T target;

  protected GStyleBrowserFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.web_view = finder.findRequiredViewAsType(source, R.id.web, "field 'web_view'", WebView.class);
    target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;
    target.refresh = null;

    this.target = null;
  }
}
