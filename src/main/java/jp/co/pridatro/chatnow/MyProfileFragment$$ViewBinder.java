/*
 * Binds a MyProfileFragment by creating an InnerUnbinder, whose constructor performs every lookup
 * and listener hookup, and returns it for later unbinding.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, final Object source) {
		return new MyProfileFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
	}
}
