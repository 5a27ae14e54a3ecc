/*
 * Entry point for binding a ChatCellViewHelper: bind does every view lookup at once and returns
 * the unbinder that clears them later.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChatCellViewHelper$$ViewBinder<T extends ChatCellViewHelper> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ChatCellViewHelper$$ViewBinder$InnerUnbinder<T>(target, finder, source);
  }
}
