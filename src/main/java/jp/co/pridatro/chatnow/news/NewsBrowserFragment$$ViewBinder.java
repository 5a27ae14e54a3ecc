/*
 * bind does no lookups itself: the InnerUnbinder constructor does every lookup, and the returned
 * object later undoes them.
 */
package jp.co.pridatro.chatnow.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsBrowserFragment$$ViewBinder<T extends NewsBrowserFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) { return new NewsBrowserFragment$$ViewBinder$InnerUnbinder<>(target, finder, source); }
}
