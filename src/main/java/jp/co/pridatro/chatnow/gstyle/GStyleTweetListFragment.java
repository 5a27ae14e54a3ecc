/*
 * Shows a paged grid of tweets for the list type in the "type" argument. onCreateView builds a
 * one- or two-column staggered grid, gives the adapter the dataSource kept across view recreation,
 * and wires both swipe-refresh views to reload. onActive starts the first load, or shows the
 * recommended-user list for a timeline when has_follow is false. load requests a page from the
 * GStyle singleton, using the last item's id as cursor when paging. Its callback merges items,
 * sets isLoaded and isEndOfData, and stops the spinners. A title bar button toggles one or two
 * columns; Icepick keeps that choice and the data.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import jp.co.pridatro.chatnow.TitleBar;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleTweetListFragment extends BaseFragment {

    /**
     * Horizontal and vertical cell gaps in dp, shared by the item decoration, getCellSize and the
     * adapter's add and set calls.
     */
    private static final int PADDING_X = 2;
    private static final int PADDING_Y = 5;
    /**
     * Title bar icon values; the current one also fixes the layout, SMALL for two columns and
     * LARGE for one.
     */
    private static final int RIGHT_BUTTON_ION_CHAR_SMALL = 0xF13F;
    private static final int RIGHT_BUTTON_ION_CHAR_LARGE = 0xF481;

    /**
     * isLoaded turns true after the first response that is not Failed, and isEndOfData follows the
     * latest response. These fields, dataSource and rightButtonIonChar are what Icepick saves.
     */
    boolean isLoaded = false;
    boolean isEndOfData = false;
    ArrayDataSource<GStyleTweet> dataSource;
    int rightButtonIonChar = RIGHT_BUTTON_ION_CHAR_SMALL;

    @BindView(R.id.grid_view) RecyclerView gridView;
    @BindView(R.id.empty_view) TextView emptyView;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.refresh_empty) SwipeRefreshLayout refreshEmpty;

    GStyleTweetListFragment$TweetRecyclerViewAdapter adapter;

    @Override
    protected void dispose() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring in onCreate runs before onCreateView, so the grid starts with the saved column
        // count and data.
        Icepick.restoreInstanceState(this,savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this,outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title bar events reach this fragment only between onResume and onPause, where it
        // unregisters.
        if (getActivity() != null)
            Events.getInstance().register(this);
    }

    @Override
    public void onActive() {
        super.onActive();
        if (this.getType() == GStyle.TweetListType.TimeLine && !GStyle.getInstance().has_follow(getActivity())) {
            /* goto recommend user list */
            GStyleHelper.show_recommend_user_list(this);
        } else if (!this.isLoaded) {
            this.load();
        } else if (this.adapter.isEmpty()){
            this.isLoaded = false;
            this.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    /**
     * Width is the display width divided by the span count, minus padding on both sides. Height
     * scales the image area to 640x872 and adds borders, text rows and vertical padding. Example
     * with dp(n) treated as n pixels, a 720 px display and two spans: width = 360 - 4 = 356;
     * image_height = 354 / 640 * 872 = 482 (truncated from 482.3); height = 482 + 2 + 1 + 8 + 22 +
     * 5 + 5 = 525.
     */
    final Point getCellSize() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.gridView.getLayoutManager();
        int span_count = layoutManager.getSpanCount();
        // セルの幅
        int width = (UI.getDisplaySize(this.getActivity()).x / span_count) - Shared.dp(PADDING_X) * 2;
        // セルの高さ　640x872
        int image_height = (int) ((float)(width - Shared.dp(1) * 2) / 640f * 872f);
        int height = image_height + Shared.dp(1) * 2 + Shared.dp(1) + Shared.dp(8) + Shared.dp(22) + Shared.dp(PADDING_Y) + Shared.dp(PADDING_Y);

        return new Point(width,height);
    }

    private void load() {
        this.load(false);
    }

    final void loadNext() {
        this.load(true);
    }

    /**
     * While a request is pending, any further load, whether from pull to refresh or prefetch,
     * returns without effect; the callback clears the flag.
     */
    boolean isLoading = false;

    private void load(final boolean next) {
        if (!this.isLoading) {
            this.isLoading = true;

            PagingListResult result = (type, items) -> {
                // Cleared before the view check, so later loads still work even when the rest of
                // the callback is skipped.
                isLoading = false;

                // Without a view there are no widgets to update, so the callback stops here.
                if (this.getView() == null) return;

                for (SwipeRefreshLayout refresh : new SwipeRefreshLayout[]{this.refresh, this.refreshEmpty}) {
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                }
                // A Failed response leaves isLoaded false, which keeps prefetch off and makes
                // onActive retry the first load.
                if (!this.isLoaded && type != PagingListResult.Type.Failed) {
                    this.isLoaded = true;
                    if (this.gridView != null && this.refreshEmpty != null) {
                    }
                }

                // Any response other than EndOfData, including Failed, turns prefetching back on.
                this.isEndOfData = (type == PagingListResult.Type.EndOfData);

                // When is_not_empty is false the adapter is left untouched. Otherwise a first load
                // or refresh replaces the items, and a next-page load appends them.
                if (Shared.is_not_empty(items)) {
                    if (next) {
                        this.adapter.addItems(items, this.getActivity(), PADDING_X);
                    } else
                        this.adapter.setItems(items, this.getActivity(), PADDING_X);
                    this.adapter.notifyDataSetChanged();
                }
            };

            // When paging, the cursor is the id of the last entry in getItemsNoAd; for items a, b,
            // c the request is keyed by c's id. A first load or refresh passes null.
            GStyle.TweetListType type = this.getType();
            // Search lists use search_tweet_list with the parsed search parameters; every other
            // type uses load_tweet_list with the target user id.
            if (type == GStyle.TweetListType.SearchResult) {
                GStyle.getInstance().search_tweet_list(this.getActivity(), this.getSearchParams(), next ? this.adapter.getItemsNoAd().get(this.adapter.getItemsNoAd().size() - 1).id : null, result);
            } else
                GStyle.getInstance().load_tweet_list(this.getActivity(), type, this.getTargetUserId(), next ? this.adapter.getItemsNoAd().get(this.adapter.getItemsNoAd().size() - 1).id : null, null, result);
        }
    }

    /**
     * Finds the TweetListType whose id equals the int "type" argument. The assert only runs with
     * assertions enabled, so an unknown id returns null.
     */
    private GStyle.TweetListType getType() {
        int type_id = getArguments().getInt("type");

        GStyle.TweetListType type = LambdaUtil.match(GStyle.TweetListType.values(), type1 -> type1.id == type_id);
        assert type != null;
        return type;
    }

    private String getTargetUserId() {
        return getArguments().getString("user_id");
    }

    /**
     * Parses the "search_params" argument as JSON into a map, used both for the search request and
     * for the title.
     */
    private Map<String, Object> getSearchParams() {
        return IO.parse_json(getArguments().getString("search_params"), Map.class);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        TitleBarChangeEvent tb = null;

        switch (this.getType()) {
            case TimeLine:
                tb = new TitleBarChangeEvent(Shared._T("Timeline"));
                break;
            case Owner:
                tb = new TitleBarChangeEvent(getArguments().getString("nickname") + Shared._T("'s Posts"));
                break;
            case Like:
                tb = new TitleBarChangeEvent(getArguments().getString("nickname") + Shared._T("'s Likes"));
                break;
            case Hot:
                tb = new TitleBarChangeEvent(Shared._T("Hot Posts"));
                break;
            case SearchResult:
                Map<String, Object> params = this.getSearchParams();
                // A search whose only parameter is tag is titled with the tag value, so {"tag":
                // "x"} gives the title x; any other search gets the generic title.
                if (params != null && params.size() == 1 && params.containsKey("tag")) {
                    tb = new TitleBarChangeEvent(Shared.safe_get(params, "tag"));
                } else
                    tb = new TitleBarChangeEvent(Shared._T("Search Result"));
                break;
            case New:
                tb = new TitleBarChangeEvent(Shared._T("New Posts"));
                break;
            case Popular:
                tb = new TitleBarChangeEvent(Shared._T("Popular Posts"));
                break;
        }

        // tb stays null only when the type matches no case; otherwise it carries the current icon
        // value for the layout toggle.
        if (tb != null) {
            tb.rightButtonIonChar = rightButtonIonChar;
        }

        return tb;
    }

    @Subscribe
    public void onTitleBarRightButtonClickEvent(TitleBar.RightButtonClickEvent e) {
        // Events arrive over the shared bus, so only those naming this fragment's class are
        // handled.
        if (e.fragmentName.equals(this.getClass().getName())) {
            // Swaps the layout manager and the icon value together, two columns to one and back,
            // so the saved icon value always matches the column count.
            if (rightButtonIonChar == RIGHT_BUTTON_ION_CHAR_SMALL) {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                gridView.setLayoutManager(layoutManager);
                rightButtonIonChar = RIGHT_BUTTON_ION_CHAR_LARGE;
            } else {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                gridView.setLayoutManager(layoutManager);
                rightButtonIonChar = RIGHT_BUTTON_ION_CHAR_SMALL;
            }
            // Pushes the title bar info again so it shows the new icon value.
            this.updateTitleBar();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style_tweet_list, container, false);
        // Views must be bound before the code below uses gridView, emptyView and the refresh
        // layouts; the unbinder goes into the inherited field.
        this.unbinder = ButterKnife.bind(this, view);

        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");
        Drawable loadingDrawable = getResources().getDrawable(R.drawable.loading_stamp);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        java.text.SimpleDateFormat dateFormat = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);

        this.emptyView.setTypeface(typefaceLight);

        // The column count follows the icon value, which may have been restored, so the layout
        // chosen before recreation is kept.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(rightButtonIonChar == RIGHT_BUTTON_ION_CHAR_LARGE ? 1 : 2, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        // Each cell gets PADDING_X dp on both sides and PADDING_Y dp below, the same padding
        // getCellSize subtracts.
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = Shared.dp(PADDING_X);
                outRect.right = Shared.dp(PADDING_X);
                outRect.bottom = Shared.dp(PADDING_Y);
            }
        });

        // A restored dataSource is reused, so the new adapter shows the items loaded before the
        // view was recreated.
        if (dataSource == null)
            dataSource = new ArrayDataSource<>();

        // アダプタを作成して設定
        adapter = new GStyleTweetListFragment$TweetRecyclerViewAdapter(GStyleTweetListFragment.this, dataSource);
        gridView.setAdapter(adapter);

        // Both refresh views, the grid one and the empty one, get the same colors and the same
        // reload; the load callback clears both spinners.
        for(SwipeRefreshLayout refresh: new SwipeRefreshLayout[]{this.refresh, this.refreshEmpty}) {
            refresh.setColorSchemeResources(
                    R.color.refresh0,
                    R.color.refresh1,
                    R.color.refresh2,
                    R.color.refresh3);
            // this::load resolves to the no-argument load, so a pull always requests the first
            // page.
            refresh.setOnRefreshListener(this::load);
        }

        return view;
    }

}
