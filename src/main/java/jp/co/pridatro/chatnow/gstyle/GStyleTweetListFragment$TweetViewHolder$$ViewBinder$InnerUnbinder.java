/*
 * Butter Knife unbinder for a tweet cell holder. The constructor finds the photo, user icon,
 * nickname and date views in the cell and stores them in the holder. unbind nulls those fields and
 * drops the holder reference.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.news.ui.RoundImageView;
import jp.co.pridatro.chatnow2.R;

public class GStyleTweetListFragment$TweetViewHolder$$ViewBinder$InnerUnbinder<T extends GStyleTweetListFragment$TweetViewHolder> implements Unbinder {
  protected T target;

  protected GStyleTweetListFragment$TweetViewHolder$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the cell layout lacks the id or the view has another type.
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundImageView.class);
    target.ivUser = finder.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtDate = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice fails because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;
    target.ivUser = null;
    target.txtNickname = null;
    target.txtDate = null;

    this.target = null;
  }
}
