/*
 * bind does all lookups and listener setup for the fragment at once. Keep the returned Unbinder to
 * undo them.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChatIDSearchFragment$$ViewBinder<T extends ChatIDSearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ChatIDSearchFragment$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
