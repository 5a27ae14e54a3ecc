/*
 * Wires the fragment's list and empty-text views when constructed and undoes that in unbind. The
 * list view is kept in a field so unbind can detach the click listener installed here, and each
 * click passes only the row position on to the fragment's onListItem.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleTagListFragment$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleTagListFragment> implements Unbinder {
  protected T target;

  private View view2131558521;

  protected GStyleTagListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onListItem'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view2131558521 = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {

          // The position counts the list's header row, and onListItem adjusts for it.
          target.onListItem(p2);
        }
      });
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The last step of unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.emptyView = null;

    ((AdapterView<?>) view2131558521).setOnItemClickListener(null);
    view2131558521 = null;

    this.target = null;
  }
}
