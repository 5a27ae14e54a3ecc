package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Also serves GStylePhotoDetailFragment, which has no binder of its own: ButterKnife walks up to
 * this class.
 */
public class GStyleCommentListFragment$$ViewBinder<T extends GStyleCommentListFragment> implements ViewBinder<T> {
    /**
     * Every bind returns a fresh unbinder, which must be unbound exactly once.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GStyleCommentListFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
    }
}
