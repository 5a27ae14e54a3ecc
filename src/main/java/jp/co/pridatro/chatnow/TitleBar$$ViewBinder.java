/*
 * ButterKnife calls this to bind a TitleBar: each bind creates a new unbinder, which fills the
 * view fields at once and clears them later.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TitleBar$$ViewBinder<T extends TitleBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new TitleBar$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
