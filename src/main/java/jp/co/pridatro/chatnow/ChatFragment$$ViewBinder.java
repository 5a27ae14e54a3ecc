/*
 * bind passes the finder, fragment and view source to the inner unbinder, which assigns the views
 * at once, and returns it for later release.
 */
package jp.co.pridatro.chatnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChatFragment$$ViewBinder$InnerUnbinder<>(target, finder, source);
  }
}
