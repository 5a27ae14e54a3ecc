/*
 * ButterKnife.bind uses this for PeopleFragment; the actual binding happens in the returned
 * unbinder's constructor.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PeopleFragment$$ViewBinder implements ViewBinder<PeopleFragment> {
  @Override public Unbinder bind(Finder finder, PeopleFragment target, Object source) {
    return new PeopleFragment$$ViewBinder$InnerUnbinder(target, finder, source);
  }
}
