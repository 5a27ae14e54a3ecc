/*
 * Binds a TopFragment by constructing its unbinder. That constructor does all view lookups and
 * listener wiring, and unbind undoes them.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TopFragment$$ViewBinder<T extends jp.co.pridatro.chatnow.TopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TopFragment$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
