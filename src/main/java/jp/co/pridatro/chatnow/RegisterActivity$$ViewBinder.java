/*
 * Lets Butter Knife bind a RegisterActivity by creating the inner unbinder, which does every
 * lookup when it is built.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity$$ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity$$ViewBinder$InnerUnbinder(target, finder, source);
  }
}
