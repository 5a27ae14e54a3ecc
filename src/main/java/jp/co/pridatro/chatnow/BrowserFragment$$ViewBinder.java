/*
 * Butter Knife binder for BrowserFragment: each bind call does the lookup by building a fresh
 * unbinder that holds the target.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrowserFragment$$ViewBinder implements ViewBinder<BrowserFragment> {
  @Override
  public Unbinder bind(Finder finder, BrowserFragment target, Object source) {
    return new BrowserFragment$$ViewBinder$InnerUnbinder(target, finder, source);
  }
}
