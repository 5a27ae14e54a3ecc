/*
 * The constructor finds the refresh and grid_view views inside o through finder and assigns them
 * to the fragment straight away. unbind clears both fields and drops the held target, so the
 * object can be used for one unbind only.
 */
package jp.co.pridatro.chatnow.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

/**
 * Simple convenience class that holds a reference to view(s) bound to a target object.
 * <p>
 */
public class PeopleV2Fragment$$ViewBinder$InnerUnbinder<T extends PeopleV2Fragment> implements Unbinder {

  protected T target;

  protected PeopleV2Fragment$$ViewBinder$InnerUnbinder(T v, Finder finder, Object o) {
    this.target = v;
    v.refresh = finder.findRequiredViewAsType(o, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    v.grid_view = finder.findRequiredViewAsType(o, R.id.grid_view, "field 'grid_view'", RecyclerView.class);
  }

  public void unbind() {
    T target = this.target;
    // Because this.target is nulled at the end of unbind, any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.refresh = null;
    target.grid_view = null;
    this.target = null;
  }
}
