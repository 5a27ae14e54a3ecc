/*
 * Creates the inner unbinder, which performs the actual binding for the given target and view
 * source.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleActivity$$ViewBinder<T extends GStyleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleActivity$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
