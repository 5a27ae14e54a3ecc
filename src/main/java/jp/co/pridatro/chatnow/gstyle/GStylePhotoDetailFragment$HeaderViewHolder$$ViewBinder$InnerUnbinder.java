/*
 * Connects one photo detail header holder to its inflated views. The constructor looks up each
 * required id in source and assigns it to the matching field of target. For the seven clickable
 * views it also keeps the same view in a private field and sets a listener object built from this
 * unbinder and the target. unbind nulls every target field, then uses the private fields to clear
 * each listener, and drops target last. Lookups run in a fixed order, so a failure on a later id
 * throws with the earlier fields and listeners already set on target.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

/**
 * Binds the photo detail header's views and attaches its seven click listeners. unbind reverses
 * both steps.
 */
public class GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder<T extends GStylePhotoDetailFragment$HeaderViewHolder> implements Unbinder {
  /**
   * The holder being bound. It stays set for the whole bound lifetime and is nulled only as the
   * last step of unbind, which is how a repeat call is detected.
   */
  protected T target;

  /**
   * This and the six View fields below hold the same instances assigned to the target's clickable
   * fields. unbind needs them because it nulls those target fields before detaching the listeners.
   */
  private View ivUserView;

  private View txtNicknameView;

  private View txtIdView;

  private View btnFollowView;

  private View btnShareView;

  private View btnShowMoreCommentView;

  private View btnCallmeView;

  protected GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each clickable view is fetched uncast first so the same instance can fill the field, keep
    // its listener and be stored for unbind to detach.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onShowProfile'");
    // castView turns the found view into the field's declared type, ImageView here, and fails with
    // the quoted field name if the view is of another type.
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    ivUserView = view;
    // The user image, nickname and id views each get their own listener instance, and unbind
    // clears each one separately.
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$1(this, target));
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txtNickname' and method 'onShowProfile'");
    target.txtNickname = finder.castView(view, R.id.txt_nickname, "field 'txtNickname'");
    txtNicknameView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$2(this, target));
    view = finder.findRequiredView(source, R.id.txt_id, "field 'txtId' and method 'onShowProfile'");
    target.txtId = finder.castView(view, R.id.txt_id, "field 'txtId'");
    txtIdView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$3(this, target));
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onFollow'");
    // The btnFollow field is declared as GStyleSimpleButton, so the view under this id must be
    // that class or a subclass.
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
    btnFollowView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$4(this, target));
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    btnShareView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$5(this, target));
    view = finder.findRequiredView(source, R.id.btn_show_more_comment, "field 'btnShowMoreComment' and method 'onShowMoreComment'");
    target.btnShowMoreComment = finder.castView(view, R.id.btn_show_more_comment, "field 'btnShowMoreComment'");
    btnShowMoreCommentView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$6(this, target));
    view = finder.findRequiredView(source, R.id.btn_callme, "field 'btnCallme' and method 'onCallme'");
    target.btnCallme = finder.castView(view, R.id.btn_callme, "field 'btnCallme'");
    btnCallmeView = view;
    view.setOnClickListener(new GStylePhotoDetailFragment$HeaderViewHolder$$ViewBinder$InnerUnbinder$7(this, target));
    // Throws if the header layout lacks one of these ids or it has another view type.
    target.txtDate = finder.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.txtMessage = finder.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.txtTag = finder.findRequiredViewAsType(source, R.id.txt_tag, "field 'txtTag'", TextView.class);
    target.paneLikes = finder.findRequiredViewAsType(source, R.id.pane_likes, "field 'paneLikes'", LinearLayout.class);
    target.txtLikes = finder.findRequiredViewAsType(source, R.id.txt_likes, "field 'txtLikes'", TextView.class);
    target.paneComments = finder.findRequiredViewAsType(source, R.id.pane_comments, "field 'paneComments'", LinearLayout.class);
    target.txtComments = finder.findRequiredViewAsType(source, R.id.txt_comments, "field 'txtComments'", TextView.class);
  }

  /**
   * Calling unbind a second time throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound in the constructor is nulled here, fifteen in all, so the holder keeps no
    // view references after unbind. A field added to the constructor needs a matching line here.
    target.ivUser = null;
    target.txtNickname = null;
    target.txtId = null;
    target.btnFollow = null;
    target.btnShare = null;
    target.btnShowMoreComment = null;
    target.btnCallme = null;
    target.txtDate = null;
    target.ivPhoto = null;
    target.txtMessage = null;
    target.txtTag = null;
    target.paneLikes = null;
    target.txtLikes = null;
    target.paneComments = null;
    target.txtComments = null;

    // Detaching the listeners stops the views from referencing the holder through them.
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    txtNicknameView.setOnClickListener(null);
    txtNicknameView = null;
    txtIdView.setOnClickListener(null);
    txtIdView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnShowMoreCommentView.setOnClickListener(null);
    btnShowMoreCommentView = null;
    btnCallmeView.setOnClickListener(null);
    btnCallmeView = null;

    // This null is what the check at the top of unbind sees on a later call.
    this.target = null;
  }
}
