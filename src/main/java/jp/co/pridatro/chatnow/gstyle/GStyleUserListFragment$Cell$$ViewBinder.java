/*
 * The binding library calls this for each Cell row holder; it performs the row bindings and
 * returns the Unbinder that clears them.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("rawtypes")
public class GStyleUserListFragment$Cell$$ViewBinder<T extends GStyleUserListFragment.Cell> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new GStyleUserListFragment$Cell$$ViewBinder$InnerUnbinder(target, finder, source);
    }
}
