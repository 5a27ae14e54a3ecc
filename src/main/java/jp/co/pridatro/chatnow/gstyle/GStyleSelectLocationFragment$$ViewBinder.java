/*
 * ButterKnife's entry point for this fragment: each bind call builds a new InnerUnbinder, which
 * does all lookups in its constructor and is returned for a later unbind.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleSelectLocationFragment$$ViewBinder<T extends GStyleSelectLocationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleSelectLocationFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
