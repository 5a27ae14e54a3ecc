/*
 * Binds the four views of one news grid cell into a NewsListFragment.Cell and clears them on
 * unbind. No listeners are attached, so unbinding only nulls fields.
 */
package jp.co.pridatro.chatnow.news;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class NewsListFragment$Cell$$ViewBinder$InnerUnbinder<T extends NewsListFragment.Cell> implements Unbinder {
  protected T target;

  protected NewsListFragment$Cell$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run against source, the view passed to the Cell. Ids such as txt_title therefore
    // resolve inside that cell.
    target.iv_photo = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.txt_title = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_site_title = finder.findRequiredViewAsType(source, R.id.txt_site_title, "field 'txt_site_title'", TextView.class);
    target.txt_date = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_photo = null;
    target.txt_title = null;
    target.txt_site_title = null;
    target.txt_date = null;

    this.target = null;
  }
}
