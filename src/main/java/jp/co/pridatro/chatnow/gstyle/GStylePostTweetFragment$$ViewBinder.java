/*
 * ButterKnife view binder for GStylePostTweetFragment: each bind creates a new InnerUnbinder,
 * which binds in its constructor, and returns it.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStylePostTweetFragment$$ViewBinder<T extends GStylePostTweetFragment> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GStylePostTweetFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
    }
}
