/*
 * Butter Knife entry point for the country list fragment. bind creates the inner unbinder, which
 * does the view lookups and click wiring and later undoes them.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleCountryListFragment$$ViewBinder<T extends GStyleCountryListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleCountryListFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
