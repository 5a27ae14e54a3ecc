/*
 * Creates the inner unbinder for a Cell, which binds the cell's views in its constructor. The
 * returned Unbinder is the handle for clearing them again.
 */
package jp.co.pridatro.chatnow.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsListFragment$Cell$$ViewBinder<T extends NewsListFragment.Cell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new NewsListFragment$Cell$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
