/*
 * Binds any CellHolder subtype T by constructing the generic inner unbinder, which does the two
 * required view lookups, and returns it.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NotifySettingFragment$CellHolder$$ViewBinder<T extends NotifySettingFragment.CellHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
     return new NotifySettingFragment$CellHolder$$ViewBinder$InnerUnbinder<T>(target,finder,source);
    }
  }
