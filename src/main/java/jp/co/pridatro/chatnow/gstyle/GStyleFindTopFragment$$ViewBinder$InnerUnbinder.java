/*
 * Wires six required buttons in the fragment's layout to the fragment's click handlers, and later
 * removes that wiring. The constructor looks up each view through the Finder, keeps it in a field
 * and installs a debouncing listener that calls the matching target method. unbind clears each
 * listener, drops the view references and nulls the target, so it can run only once after
 * construction.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleFindTopFragment$$ViewBinder$InnerUnbinder<T extends GStyleFindTopFragment> implements Unbinder {
    /**
     * This becomes null after unbind, and that null is how unbind detects a second call.
     */
    protected T target;
    private View view2131558642;
    private View view2131558643;
    private View view2131558644;
    private View view2131558645;
    private View view2131558646;
    private View view2131558647;

    protected GStyleFindTopFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the handler that needed the view, for the error message.
        view = finder.findRequiredView(source, R.id.btn_new_user, "method 'onNewUser'");
        view2131558642 = view;
        // DebouncingOnClickListener ignores clicks that arrive before an earlier click has
        // finished dispatching, so a double tap triggers the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onNewUser();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_popular_user, "method 'onPopularUser'");
        view2131558643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPopularUser();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search_user, "method 'onSearchUser'");
        view2131558644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSearchUser();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_new_post, "method 'onNewPost'");
        view2131558645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onNewPost();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_popular_post, "method 'onPopularPost'");
        view2131558646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPopularPost();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search_post, "method 'onSearchPost'");
        view2131558647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSearchPost();
            }
        });
    }

    public void unbind() {
        // Without this guard, a second call would dereference view fields that are already null;
        // the check turns that into a clear error instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Removing each listener releases the anonymous listener objects, which capture the
        // target, so the views no longer keep the fragment reachable.
        view2131558642.setOnClickListener(null);
        view2131558642 = null;
        view2131558643.setOnClickListener(null);
        view2131558643 = null;
        view2131558644.setOnClickListener(null);
        view2131558644 = null;
        view2131558645.setOnClickListener(null);
        view2131558645 = null;
        view2131558646.setOnClickListener(null);
        view2131558646 = null;
        view2131558647.setOnClickListener(null);
        view2131558647 = null;

        target = null;
    }
}
