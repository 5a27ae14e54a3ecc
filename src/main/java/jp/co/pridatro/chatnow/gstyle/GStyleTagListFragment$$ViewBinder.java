/*
 * Entry point for binding: bind creates an InnerUnbinder, whose constructor performs every view
 * lookup, and returns it so the caller can clear the bindings later.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleTagListFragment$$ViewBinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleTagListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStyleTagListFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
