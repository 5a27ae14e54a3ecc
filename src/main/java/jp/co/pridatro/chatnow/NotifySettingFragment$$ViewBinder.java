/*
 * Binds a NotifySettingFragment by building the inner unbinder, which performs every view lookup,
 * and returns it for later clearing.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotifySettingFragment$$ViewBinder implements ViewBinder<NotifySettingFragment> {
    @Override public Unbinder bind(final Finder finder, final NotifySettingFragment target, Object source) {
      return new NotifySettingFragment$$ViewBinder$InnerUnbinder(target,finder,source);
    }
  }
