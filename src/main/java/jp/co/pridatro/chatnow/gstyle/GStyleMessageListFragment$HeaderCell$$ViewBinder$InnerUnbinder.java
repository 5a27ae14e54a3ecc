/*
 * Wires the list header's tab buttons and badge. Each button is stored on the holder and given a
 * debouncing click listener that calls onNews or onInbox, and the badge text view is looked up by
 * type. unbind nulls the holder's fields, removes both listeners through the views kept here, and
 * clears target, so a repeated call throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleMessageListFragment$HeaderCell$$ViewBinder$InnerUnbinder<T extends GStyleMessageListFragment.HeaderCell> implements Unbinder {
  protected T target;

  /**
   * The button views are held here because unbind clears target.btnNews and target.btnInbox before
   * it detaches the listeners.
   */
  private View newsButtonView;

  private View inboxButtonView;

  protected GStyleMessageListFragment$HeaderCell$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_news, "field 'btnNews' and method 'onNews'");
    target.btnNews = finder.castView(view, R.id.btn_news, "field 'btnNews'");
    newsButtonView = view;
    // The library's debouncing listener drops clicks that arrive right after an accepted one
    // before it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onNews();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_inbox, "field 'btnInbox' and method 'onInbox'");
    target.btnInbox = finder.castView(view, R.id.btn_inbox, "field 'btnInbox'");
    inboxButtonView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onInbox();
        }
      });
    target.badge = finder.findRequiredViewAsType(source, R.id.msg_badge, "field 'badge'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNews = null;
    target.btnInbox = null;
    target.badge = null;

    newsButtonView.setOnClickListener(null);
    newsButtonView = null;
    inboxButtonView.setOnClickListener(null);
    inboxButtonView = null;

    this.target = null;
  }
}
