/*
 * One tweet cell in the grid. It binds its views with Butter Knife and shows a tweet's nickname,
 * creation date, user icon and photo through the shared ImageLoader. A tap opens the photo detail
 * screen. setData does nothing when the holder already shows the same tweet id, and it chooses the
 * large or small photo URL from the grid's current span count.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import jp.co.pridatro.chatnow.news.ui.RoundImageView;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.grid.BaseViewHolder;
import jp.co.pridatro.chatnow.ui.grid.CellData;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;

public class GStyleTweetListFragment$TweetViewHolder extends BaseViewHolder<GStyleTweet> implements View.OnClickListener {
  @BindView(R.id.iv_photo) RoundImageView ivPhoto;

  @BindView(R.id.iv_user) ImageView ivUser;

  @BindView(R.id.txt_nickname) TextView txtNickname;

  @BindView(R.id.txt_date) TextView txtDate;

  final GStyleTweetListFragment listFragment;

  BaseFragment fragment;

  SimpleDateFormat dateFormat;

  DisplayImageOptions options;

  /**
   * Id of the tweet now shown; it stays null until the first setData, which compares against it.
   */
  String id;

  GStyleTweet item;

  GStyleTweetListFragment$TweetViewHolder(GStyleTweetListFragment listFragment, View view, BaseFragment fragment, Typeface typefaceLight, Typeface typefaceRegular, DisplayImageOptions options, SimpleDateFormat dateFormat) {
    super(view);
    this.listFragment = listFragment;
    ButterKnife.bind(this, view);
    itemView.setClickable(true);
    itemView.setOnClickListener(this);
    txtDate.setTypeface(typefaceRegular);
    txtNickname.setTypeface(typefaceRegular);
    this.fragment = fragment;
    this.options = options;
    this.dateFormat = dateFormat;
  }

  @Override
  public void setData(CellData<GStyleTweet> item) {
    // Binding the same id again is skipped, so image loads are not restarted for the same tweet.
    if (this.id == null || !this.id.equals(item.item.id)) {
      this.item = item.item;
      this.id = this.item.id;
      txtNickname.setText(this.item.nickname);
      txtDate.setText(this.dateFormat.format(this.item.created));
      ImageLoader.getInstance().displayImage(this.item.user_photo_url_small, ivUser, this.options);
      // 1列表示なら大きい画像を使う
      RecyclerView.LayoutManager manager = listFragment.gridView.getLayoutManager();
      // A span count of 1 means a single wide column, which gets photo_url; otherwise
      // photo_url_small is used. The cast expects the fragment's StaggeredGridLayoutManager.
      if (((StaggeredGridLayoutManager)manager).getSpanCount() == 1) {
        ImageLoader.getInstance().displayImage(this.item.photo_url, ivPhoto, this.options);
      }
      else {
        ImageLoader.getInstance().displayImage(this.item.photo_url_small, ivPhoto, this.options);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Opens the detail screen through the BaseFragment given at construction, using the id of the
    // tweet last bound.
    GStyleHelper.show_photo_detail(this.fragment, this.item.id);
  }
}
