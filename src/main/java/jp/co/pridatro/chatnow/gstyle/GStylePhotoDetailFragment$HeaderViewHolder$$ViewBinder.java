package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind returns a new unbinder for that one header holder and view.
 */
public class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder<T extends GStylePhotoDetailFragment$HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
