/*
 * Butter Knife unbinder for NotifySettingFragment: the constructor looks up four UITableView views
 * and one LinearLayout in the source by resource id and stores them in the fragment's fields, and
 * unbind later nulls those same fields. Each lookup is required, so a missing id or a view of the
 * wrong type fails while the unbinder is being built.
 */
package jp.co.pridatro.chatnow;

import android.widget.LinearLayout;

import br.com.dina.ui.widget.UITableView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

final class NotifySettingFragment$$ViewBinder$InnerUnbinder implements Unbinder {
     private NotifySettingFragment target;

    NotifySettingFragment$$ViewBinder$InnerUnbinder(final NotifySettingFragment target, Finder finder, Object source) {
      this.target = target;

      target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", UITableView.class);
      target.tvChat = finder.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", UITableView.class);
      target.tvStyle = finder.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", UITableView.class);
      target.tvNews = finder.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", UITableView.class);
      target.setting_container = finder.findRequiredViewAsType(source, R.id.setting_container, "field 'setting_container'", LinearLayout.class);
    }

    @Override public void unbind() {
      NotifySettingFragment target = this.target;
      // A second unbind finds target already null and throws, rather than clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvType = null;
      target.tvChat = null;
      target.tvStyle = null;
      target.tvNews = null;
      target.setting_container = null;

      this.target = null;
    }
  }
