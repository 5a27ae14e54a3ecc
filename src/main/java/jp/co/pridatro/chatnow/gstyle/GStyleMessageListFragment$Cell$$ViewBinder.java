/*
 * Binds a message row holder: bind builds a row unbinder that looks up the cell's views in source
 * and returns it for later release.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleMessageListFragment$Cell$$ViewBinder<T extends GStyleMessageListFragment.Cell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStyleMessageListFragment$Cell$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
