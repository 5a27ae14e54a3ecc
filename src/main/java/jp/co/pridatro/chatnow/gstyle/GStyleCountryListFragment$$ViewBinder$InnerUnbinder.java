/*
 * Binds the country fragment's list and empty-view fields from the given source, and routes list
 * item clicks to onListItem with the clicked position. unbind nulls both fields, removes the click
 * listener and drops the target; a second unbind throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleCountryListFragment$$ViewBinder$InnerUnbinder<T extends GStyleCountryListFragment> implements Unbinder {
  protected T target;

  private View listView;

  protected GStyleCountryListFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onListItem'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // Kept so that unbind can still detach the click listener after target.list has been nulled.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        // Only the position is forwarded; the fragment looks the item up in its own adapter.
        target.onListItem(position);
      }
    });
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.emptyView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    this.target = null;
  }
}
