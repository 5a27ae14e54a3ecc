/*
 * Butter Knife view binder for the browser fragment. bind hands all lookup and cleanup to a new
 * inner unbinder, which the caller keeps to undo the binding.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleBrowserFragment$$ViewBinder<T extends GStyleBrowserFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleBrowserFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
