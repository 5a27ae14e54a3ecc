/*
 * Recycler adapter for the fragment's tweet grid, built on BaseRecyclerViewAdapter with the key
 * "ad_style_list" and the fragment's shared data source. It creates in-feed cells and tweet cells,
 * and sizes both from the fragment's getCellSize. onBindViewHolder starts paging when a bound
 * position nears the end of the item list. Fonts, image options and the date format are built on
 * the first tweet cell and reused by later holders.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;
import jp.co.pridatro.chatnow.ui.grid.BaseRecyclerViewAdapter;
import jp.co.pridatro.chatnow.ui.grid.BaseViewHolder;
import jp.co.pridatro.chatnow.ui.grid.InFeedViewHolder;
import jp.co.pridatro.chatnow.ui.grid.InfeedCell;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;

import org.ixvetec.common.Shared;

public class GStyleTweetListFragment$TweetRecyclerViewAdapter extends BaseRecyclerViewAdapter<GStyleTweet> {
  Typeface typefaceLight;

  Typeface typefaceRegular;

  Drawable loadingDrawable;

  DisplayImageOptions options;

  SimpleDateFormat dateFormat;

  final GStyleTweetListFragment fragment;

  public GStyleTweetListFragment$TweetRecyclerViewAdapter(GStyleTweetListFragment fragment,
      ArrayDataSource<GStyleTweet> dataSource) {
    super("ad_style_list", dataSource);
    this.fragment = fragment;
  }

  @Override
  public BaseViewHolder onCreateInfeedViewHolder(ViewGroup parent) {
    // InfeedCell takes its width through a static setter, so the width is refreshed from the
    // current span count before each cell is built.
    InfeedCell.setCellWidth(fragment.getCellSize().x);
    BaseViewHolder vh = new InFeedViewHolder(new InfeedCell(parent.getContext(), null, false));
    vh.itemView.setLayoutParams(createInFeedCellLayoutParams());
    return vh;
  }

  @Override
  public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent) {
    // typefaceLight serves as the init flag: all five shared objects are set together on the first
    // call, so later holders reuse the same instances.
    if (this.typefaceLight == null) {
      this.typefaceLight = Typeface.createFromAsset(fragment.getActivity().getAssets(), "font/mplus-1p-light.ttf");
      this.typefaceRegular = Typeface.createFromAsset(fragment.getActivity().getAssets(), "font/mplus-1p-regular.ttf");
      this.loadingDrawable = fragment.getResources().getDrawable(R.drawable.loading_stamp);
      this.options = new DisplayImageOptions.Builder()
              .showImageOnLoading(this.loadingDrawable)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .resetViewBeforeLoading(true)
              .build();
      this.dateFormat = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);
    }
    // The fragment is passed twice, once as the list owner and once as the BaseFragment the holder
    // uses for navigation on click.
    GStyleTweetListFragment$TweetViewHolder holder = new GStyleTweetListFragment$TweetViewHolder(fragment, fragment.getLayoutInflater(null).inflate(R.layout.cell_style_tweet, parent, false), fragment, this.typefaceLight, this.typefaceRegular, this.options, this.dateFormat);
    holder.itemView.setLayoutParams(createInFeedCellLayoutParams());
    return holder;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // Prefetch example: with 20 items, positions 16 to 19 call loadNext. This happens only after a
    // successful first load and while end of data has not been reported. Repeated calls are
    // absorbed by the fragment's isLoading flag.
    if (fragment.isLoaded && !fragment.isEndOfData && position > this.getItems().size() - 5) {
      fragment.loadNext();
    }
    super.onBindViewHolder(holder, position);
  }

  @Override
  public StaggeredGridLayoutManager.LayoutParams createInFeedCellLayoutParams() {
    // Every cell gets the same fixed width and height computed from the current span count.
    Point size = fragment.getCellSize();
    return new StaggeredGridLayoutManager.LayoutParams(size.x, size.y);
  }
}
