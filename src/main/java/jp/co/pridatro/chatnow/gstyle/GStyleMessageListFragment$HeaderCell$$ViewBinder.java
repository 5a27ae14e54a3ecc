/*
 * Binds the list header holder: bind builds the header unbinder, which finds the tab buttons and
 * badge in source, wires their clicks and is returned for later release.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleMessageListFragment$HeaderCell$$ViewBinder<T extends GStyleMessageListFragment.HeaderCell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStyleMessageListFragment$HeaderCell$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
