/*
 * Looks up the list and empty views in source, stores them on the fragment, and forwards list item
 * clicks to onListItem with the clicked position. unbind reverses this: it clears the fragment's
 * fields, detaches the click listener and drops its own references, so a second call throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleMessageListFragment$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleMessageListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after target.list has been cleared.
   */
  private View listView;

  protected GStyleMessageListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onListItem'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the fragment looks the item up in its adapter, where
          // position 0 is the header placeholder.
          target.onListItem(p2);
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

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    this.target = null;
  }
}
