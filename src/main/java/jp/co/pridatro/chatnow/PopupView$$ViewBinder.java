/*
 * Lets Butter Knife bind a PopupView by creating the inner unbinder, which does every lookup when
 * it is built and is returned so the bindings can be released later.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PopupView$$ViewBinder<T extends jp.co.pridatro.chatnow.PopupView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PopupView$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
