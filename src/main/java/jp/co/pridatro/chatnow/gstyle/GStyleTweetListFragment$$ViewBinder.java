/*
 * Butter Knife binding entry for GStyleTweetListFragment: it only creates the unbinder, whose
 * constructor does every view lookup.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleTweetListFragment$$ViewBinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleTweetListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStyleTweetListFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
