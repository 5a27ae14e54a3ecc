/*
 * Holds PeopleFragment's view bindings: the constructor looks up three required views in the
 * inflated root, and unbind() clears them.
 */
package jp.co.pridatro.chatnow;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

final class PeopleFragment$$ViewBinder$InnerUnbinder implements Unbinder {
  private PeopleFragment target;

  PeopleFragment$$ViewBinder$InnerUnbinder(PeopleFragment target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView fails, naming the quoted field, when the layout lacks the id.
    target.pane_treatme = finder.findRequiredView(source, R.id.pane_treatme, "field 'pane_treatme'");
    target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.grid_view = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
  }

  @Override public void unbind() {
    PeopleFragment target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pane_treatme = null;
    target.refresh = null;
    target.grid_view = null;

    this.target = null;
  }
}
