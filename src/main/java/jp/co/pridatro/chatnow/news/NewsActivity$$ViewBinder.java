/*
 * Gives ButterKnife an unbinder for NewsActivity; creating it performs the view lookups, and the
 * returned object clears them later.
 */
package jp.co.pridatro.chatnow.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new NewsActivity$$ViewBinder$InnerUnbinder<>(target, finder, source);
    }
}
