/*
 * ButterKnife view binder for ProfileFragment: each bind passes target, finder and source to a new
 * InnerUnbinder and returns it.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ProfileFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
