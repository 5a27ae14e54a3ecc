package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for GStyleBaseSearchFragment and, through the superclass lookup, for
 * both search screens. It returns an unbinder that owns the listeners.
 */
public class GStyleBaseSearchFragment$$ViewBinder<T extends GStyleBaseSearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
