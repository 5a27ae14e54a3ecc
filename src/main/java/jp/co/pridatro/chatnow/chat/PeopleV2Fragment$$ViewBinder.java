/*
 * Binds a PeopleV2Fragment's views by creating an InnerUnbinder, which does the lookups at once
 * and is returned so the caller can later clear them.
 */
package jp.co.pridatro.chatnow.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PeopleV2Fragment$$ViewBinder<T extends PeopleV2Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T v, Object o) {
    return new PeopleV2Fragment$$ViewBinder$InnerUnbinder<>(v, finder, o);
  }
}
