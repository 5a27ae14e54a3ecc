/*
 * Butter Knife binding entry for the tweet cell holder, used by its ButterKnife.bind call; all
 * view lookups happen in the unbinder's constructor.
 */
package jp.co.pridatro.chatnow.gstyle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GStyleTweetListFragment$TweetViewHolder$$ViewBinder<T extends GStyleTweetListFragment$TweetViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new GStyleTweetListFragment$TweetViewHolder$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
