/*
 * Butter Knife unbinder for GStyleTweetListFragment. The constructor looks up the four required
 * views in source and stores them in the fragment's fields. unbind nulls those fields and drops
 * its own target reference.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleTweetListFragment$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleTweetListFragment> implements Unbinder {
  protected T target;

  protected GStyleTweetListFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.gridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.refreshEmpty = finder.findRequiredViewAsType(source, R.id.refresh_empty, "field 'refreshEmpty'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.emptyView = null;
    target.refresh = null;
    target.refreshEmpty = null;

    this.target = null;
  }
}
