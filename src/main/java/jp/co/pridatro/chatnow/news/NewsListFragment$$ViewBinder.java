/*
 * Binds a NewsListFragment by constructing the inner unbinder, which does all the binding, and
 * returns it so the bindings can be cleared later.
 */
package jp.co.pridatro.chatnow.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new NewsListFragment$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
