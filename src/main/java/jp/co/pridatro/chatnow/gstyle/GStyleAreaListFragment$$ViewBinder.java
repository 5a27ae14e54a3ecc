/*
 * The entry point ButterKnife uses to bind a GStyleAreaListFragment; each bind call returns a new
 * InnerUnbinder, which does the binding and later undoes it.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleAreaListFragment$$ViewBinder<T extends jp.co.pridatro.chatnow.gstyle.GStyleAreaListFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleAreaListFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
