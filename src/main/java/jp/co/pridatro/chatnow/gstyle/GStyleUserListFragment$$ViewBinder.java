/*
 * The binding library calls this for GStyleUserListFragment; it binds every view and returns the
 * Unbinder that later releases them.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("rawtypes")
public class GStyleUserListFragment$$ViewBinder<T extends GStyleUserListFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new GStyleUserListFragment$$ViewBinder$InnerUnbinder(target, finder, source);
    }
}
