/*
 * Creates the unbinder, whose constructor binds every view of the target fragment to its fields
 * and handlers.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleProfileEditFragment$$ViewBinder<T extends GStyleProfileEditFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleProfileEditFragment$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
