/*
 * Connects GStyleAreaListFragment's list and emptyView fields to views found in the given source.
 * It also forwards the position of each list item click to onListItem. Both views are required, so
 * binding fails if either id is missing. unbind nulls the fields and removes the click listener
 * through the kept view31 reference; a second call throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleAreaListFragment$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleAreaListFragment> implements Unbinder {
  protected T target;

  private View view31;

  protected GStyleAreaListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onListItem'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view31 = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
          // Only the clicked position is passed on; the row view and the row id are dropped.
          target.onListItem(p2
          );
        }
      });
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.emptyView = null;

    ((AdapterView<?>) view31).setOnItemClickListener(null);
    view31 = null;

    this.target = null;
  }
}
