/*
 * Fills NewsListFragment's view fields from a layout source and wires three listeners. Grid item
 * clicks go to onItemClick with the position; the etc and home buttons go to onEtc and onHome. All
 * binding happens in the constructor. unbind reverses it once, nulling the fragment's fields and
 * removing the listeners from the views kept in the three view fields.
 */
package jp.co.pridatro.chatnow.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class NewsListFragment$$ViewBinder$InnerUnbinder<T extends NewsListFragment> implements Unbinder {
  protected T target;

  private View view2131558569;

  private View view2131558573;

  private View view2131558639;

  /**
   * Each findRequired lookup is made against source. The quoted string names the field or method
   * that needs the id, for the failure message when the id is absent.
   */
  protected NewsListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tab_scroller = finder.findRequiredViewAsType(source, R.id.tab_scroller, "field 'tab_scroller'", HorizontalScrollView.class);
    target.tab_container = finder.findRequiredViewAsType(source, R.id.tab_container, "field 'tab_container'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view' and method 'onItemClick'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    // The raw view is kept so that unbind can still remove its listener after target.grid_view has
    // been nulled.
    view2131558569 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View item_view,
        int position,
        long id
      ) {
        target.onItemClick(position);
      }
    });
    target.empty_view = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.txt_title = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_etc, "field 'btn_etc' and method 'onEtc'");
    target.btn_etc = finder.castView(view, R.id.btn_etc, "field 'btn_etc'");
    view2131558573 = view;
    // DebouncingOnClickListener passes a click to doClick only when no earlier click is still
    // pending, so rapid repeat taps do not run onEtc twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onEtc(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_home, "field 'btn_home' and method 'onHome'");
    target.btn_home = finder.castView(view, R.id.btn_home, "field 'btn_home'");
    view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onHome();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_scroller = null;
    target.tab_container = null;
    target.grid_view = null;
    target.empty_view = null;
    target.txt_title = null;
    target.btn_etc = null;
    target.btn_home = null;

    ((AdapterView<?>) view2131558569).setOnItemClickListener(null);
    view2131558569 = null;
    view2131558573.setOnClickListener(null);
    view2131558573 = null;
    view2131558639.setOnClickListener(null);
    view2131558639 = null;

    this.target = null;
  }
}
