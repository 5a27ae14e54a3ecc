/*
 * ButterKnife calls bind to wire up a GStyleFindTopFragment; it only builds the unbinder, whose
 * constructor does the lookups and listener wiring.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleFindTopFragment$$ViewBinder<T extends GStyleFindTopFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GStyleFindTopFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
    }
}
