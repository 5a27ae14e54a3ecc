/*
 * Finds the fragment's list, empty-state text, wrapper and two swipe-refresh layouts in the source
 * view and stores them in the fragment's fields. It also routes list item clicks to onListItem.
 * unbind reverses both steps.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

@SuppressWarnings("rawtypes")
public class GStyleUserListFragment$$ViewBinder$InnerUnbinder<T extends GStyleUserListFragment> implements Unbinder {
    protected T target;

    private View listView;

    protected GStyleUserListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onListItem'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        // The list view is kept here so unbind can still detach its click listener after the
        // fragment's field has been nulled.
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                target.onListItem(position);
            }
        });
        target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.wrapper = finder.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", FrameLayout.class);
        target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.refreshEmpty = finder.findRequiredViewAsType(source, R.id.refresh_empty, "field 'refreshEmpty'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list = null;
        target.emptyView = null;
        target.wrapper = null;
        target.refresh = null;
        target.refreshEmpty = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;

        this.target = null;
    }
}
