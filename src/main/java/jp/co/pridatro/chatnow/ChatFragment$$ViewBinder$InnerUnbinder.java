/*
 * Looks up the fragment's three required views by resource id and assigns them to its fields as
 * soon as it is constructed. It keeps the fragment so that unbind can later set those same fields
 * back to null.
 */
package jp.co.pridatro.chatnow;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class ChatFragment$$ViewBinder$InnerUnbinder<T extends ChatFragment> implements Unbinder {
  protected T target;

  protected ChatFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.empty_view = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.list_view = finder.findRequiredViewAsType(source, R.id.list, "field 'list_view'", ListView.class);
    target.chatBar = finder.findRequiredViewAsType(source, R.id.chat_bar, "field 'chatBar'", ChatBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already cleared and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty_view = null;
    target.list_view = null;
    target.chatBar = null;

    this.target = null;
  }
}
