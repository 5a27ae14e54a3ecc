/*
 * Fills the header row of the photo detail list from one GStyleTweet and turns taps on it into
 * profile, follow, share, load-more and CALLme actions. The constructor binds the views through
 * ButterKnife and builds the date format and image options once. bindData can then run any number
 * of times, keeping the last tweet in item and its id in id. The click handlers read item, and a
 * successful follow toggle runs bindData again to refresh the header.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.pridatro.chatnow.ClickSpan;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleSimpleButton;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

/**
 * Header row of the photo detail list: the poster, the photo, its message and tags, the like and
 * comment counts and the follow, share, CALLme and "more comments" buttons.
 */
public class GStylePhotoDetailFragment$HeaderViewHolder {
  @BindView(R.id.iv_user) ImageView ivUser;

  @BindView(R.id.txt_nickname) TextView txtNickname;

  @BindView(R.id.txt_id) TextView txtId;

  @BindView(R.id.btn_follow) GStyleSimpleButton btnFollow;

  @BindView(R.id.btn_share) Button btnShare;

  @BindView(R.id.btn_show_more_comment) Button btnShowMoreComment;

  @BindView(R.id.btn_callme) Button btnCallme;

  @BindView(R.id.txt_date) TextView txtDate;

  @BindView(R.id.iv_photo) ImageView ivPhoto;

  @BindView(R.id.txt_message) TextView txtMessage;

  @BindView(R.id.txt_tag) TextView txtTag;

  @BindView(R.id.pane_likes) LinearLayout paneLikes;

  @BindView(R.id.txt_likes) TextView txtLikes;

  @BindView(R.id.pane_comments) LinearLayout paneComments;

  @BindView(R.id.txt_comments) TextView txtComments;

  /**
   * The owning fragment, used for navigation, sharing, paging state and its activity. getActivity
   * can be null here, so bindData and the follow and CALLme handlers check it before use.
   */
  final GStylePhotoDetailFragment fragment;

  /**
   * Shared by both photos: one loading drawable covers loading, an empty uri and failure. Images
   * go to the disk cache but not the memory cache, decode as RGB_565, and the view is reset before
   * each load.
   */
  final DisplayImageOptions options;

  /**
   * Built once per holder and used only from bindData, since a SimpleDateFormat instance is not
   * thread-safe.
   */
  final SimpleDateFormat dateFormat;

  /**
   * Id of the tweet whose images are on screen, null until the first bind. It lets a rebind of the
   * same tweet skip reloading and resetting both images.
   */
  String id;

  /**
   * Last tweet given to bindData. The profile, follow and CALLme handlers do nothing while it is
   * null.
   */
  GStyleTweet item;

  /**
   * ButterKnife.bind must run before anything touches the views, because it is what sets txtTag
   * and the other fields.
   */
  GStylePhotoDetailFragment$HeaderViewHolder(GStylePhotoDetailFragment fragment, View view) {
    this.fragment = fragment;
    ButterKnife.bind(this, view);
    // Tag spans only react to taps with a link movement method.
    txtTag.setMovementMethod(LinkMovementMethod.getInstance());
    this.dateFormat = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);
    this.options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading_large)
        .showImageForEmptyUri(R.drawable.loading_large)
        .showImageOnFail(R.drawable.loading_large)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheOnDisk(true)
        .cacheInMemory(false)
        .resetViewBeforeLoading(true)
        .build();
  }

  /**
   * Follow state, counts and the "more" button are applied on every bind; the images are loaded
   * again only when the header shows another tweet.
   */
  void bindData(GStylePhotoDetailFragment fragment, GStyleTweet item) {
    if (item == null || fragment.getActivity() == null)
      return;

    this.item = item;

    if (!Shared.safe_equals(this.id, item.id)) {
      this.id = item.id;
      ImageLoader.getInstance().displayImage(item.user_photo_url_small, ivUser, this.options);
      ImageLoader.getInstance().displayImage(item.photo_url, ivPhoto, this.options);
    }

    txtNickname.setText(item.nickname);
    txtId.setText("@" + item.user);
    txtDate.setText(item.created != null ? dateFormat.format(item.created) : "");
    txtMessage.setText(Shared.OR(item.message, ""));
    txtMessage.setVisibility(Shared.is_empty(item.message) ? View.GONE : View.VISIBLE);

    // Each tag opens the list of tweets with that tag.
    SpannableStringBuilder tags = new SpannableStringBuilder();
    if (item.tag != null) {
      for (String tag : item.tag) {
        if (Shared.is_empty(tag))
          continue;
        // The span starts before the '#'. For tags a and b the text is "#a #b ", with spans over
        // 0–2 and 3–5, and each trailing space stays outside its span.
        int start = tags.length();
        tags.append("#").append(tag);
        // The lambda captures the bindData parameter fragment and this loop's tag, so each span
        // opens its own tag's list.
        tags.setSpan(new ClickSpan(() -> GStyleHelper.show_tagged_tweet_list(fragment, tag)), start, tags.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tags.append(" ");
      }
    }
    txtTag.setText(tags);
    txtTag.setVisibility(tags.length() == 0 ? View.GONE : View.VISIBLE);

    txtLikes.setText(GStyleHelper.to_num_str(item.to_likes));
    txtComments.setText(GStyleHelper.to_num_str(item.to_comments));

    // No follow button on one's own tweet.
    if (Shared.safe_equals(GStyle.getInstance().get_my_id(fragment.getActivity()), item.user)) {
      btnFollow.setVisibility(View.GONE);
    } else {
      btnFollow.setVisibility(View.VISIBLE);
      // Label and mode are set on every bind, so the rebind after a successful toggle flips the
      // button: dark with the unfollow label when followed, light with Follow otherwise.
      if (GStyle.getInstance().is_follow(fragment.getActivity(), item.user)) {
        btnFollow.setText(Shared._T("Follow解除"));
        btnFollow.setMode(GStyleSimpleButton.Mode.Dark);
      } else {
        btnFollow.setText(Shared._T("Follow"));
        btnFollow.setMode(GStyleSimpleButton.Mode.Light);
      }
    }

    btnCallme.setVisibility(Shared.is_empty(item.callmeId) ? View.GONE : View.VISIBLE);

    btnShowMoreComment.setText(Shared._T("コメントをもっと表示"));
    btnShowMoreComment.setVisibility(item.has_more_comment() && fragment.pagingState != PagingListResult.Type.EndOfData ? View.VISIBLE : View.GONE);
  }

  @OnClick({R.id.iv_user, R.id.txt_nickname, R.id.txt_id})
  public void onShowProfile() {
    if (item != null)
      GStyleHelper.show_profile(fragment, item.user);
  }

  @OnClick(R.id.btn_follow)
  public void onFollow() {
    if (item != null)
      GStyle.getInstance().toggle_follow(fragment.getActivity(), item.user, success -> {
        if (success && fragment.getActivity() != null)
          bindData(fragment, item);
      });
  }

  @OnClick(R.id.btn_share)
  public void onShare() {
    fragment.share();
  }

  @OnClick(R.id.btn_show_more_comment)
  public void onShowMoreComment() {
    fragment.loadMore();
  }

  /**
   * Opens the CALLme app named by the "ad" config's callme_app_id, or its store page when it is
   * not installed. Nothing opens when the config names no app.
   */
  @OnClick(R.id.btn_callme)
  public void onCallme() {
    Activity activity = fragment.getActivity();
    if (activity == null || item == null || Shared.is_empty(item.callmeId))
      return;

    // The package name comes from the "ad" JSON through Data.get_personalize_item, not from the
    // tweet; callmeId only decides whether the button acts. A value that is not a String makes
    // this cast throw.
    String packageName = (String) Data.get_personalize_item(activity.getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "callme_app_id");
    if (Shared.is_empty(packageName))
      return;

    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
    // getLaunchIntentForPackage returns null when the package is not installed or has no launch
    // activity, so the store page for that package opens instead.
    if (intent == null)
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    activity.startActivity(intent);
  }
}
