/*
 * Builds a staggered grid that mixes item cells supplied by subclasses with in-feed ad cells and
 * full-width banner ads. setItems and addItems store the raw items in the shared ArrayDataSource
 * and rebuild the displayed list. The rebuild wraps each item in a CellData, weaves in in-feed ads
 * and then banner ads, each driven by ad configuration looked up under adKey. getItemViewType
 * picks the holder kind from each CellData, and binding only hands the cell to the holder. Ad
 * loading waits for attach(), which runs when a holder's view enters the window.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ixvetec.common.Data;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public abstract class BaseRecyclerViewAdapter<T extends Parcelable>
        extends RecyclerView.Adapter<BaseViewHolder<CellData<T>>> {
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_BANNER = 1;
    public static final int ITEM_VIEW_TYPE_INFEED = 2;
    /**
     * Prefix for the ad configuration keys: adKey + "_cell" for in-feed ads and adKey + "_banner"
     * for banners.
     */
    private String adKey;
    /**
     * Shared with the caller and parcelable, so the lists survive state saving; every read and
     * write here goes through its two lists.
     */
    private ArrayDataSource<T> dataSource;

    public abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent);

    public abstract BaseViewHolder onCreateInfeedViewHolder(ViewGroup parent);

    public abstract StaggeredGridLayoutManager.LayoutParams createInFeedCellLayoutParams();

    public BaseRecyclerViewAdapter(String adKey, ArrayDataSource<T> data) {
        this.adKey = adKey;
        dataSource = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == ITEM_VIEW_TYPE_NORMAL) {
            holder = onCreateNormalViewHolder(parent);
        } else if (viewType == ITEM_VIEW_TYPE_BANNER) {
            LargeBannerView adView = new LargeBannerView(parent.getContext());
            holder = new LargeBannerViewHolder(adView);
            // Banner cells are 100dp tall, and the full span below stretches them across every
            // column of the staggered grid.
            int height = Shared.dp(100);
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, height);
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        } else {
            holder = onCreateInfeedViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vh, int position) {
        // Only stores the cell; ad holders start loading in attach(), called from
        // onViewAttachedToWindow.
        vh.setData(dataSource.items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        CellData detail = dataSource.items.get(position);
        // A cell with an item is a normal cell; one without is an ad, split by the isInfeed flag
        // that fillInfeedAd sets.
        return detail.item != null ? ITEM_VIEW_TYPE_NORMAL : (detail.isInfeed ? ITEM_VIEW_TYPE_INFEED : ITEM_VIEW_TYPE_BANNER);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Timber.d("onAttachedToRecyclerView");
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Timber.d("onViewRecycled");
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Timber.d("onViewAttachedToWindow");
        // Lets holders do their work, such as loading an ad, only while visible; detach() below is
        // the matching hook.
        holder.attach();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Timber.d("onViewDetachedFromWindow");
        holder.detach();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Timber.d("onDetachedFromRecyclerView");
    }

    @Override
    public int getItemCount() {
        return (dataSource.items == null) ? 0 : dataSource.items.size();
    }

    /**
     * Replaces all items and recomputes the ad layout from scratch. Neither this nor addItems
     * notifies observers, so callers trigger the refresh.
     */
    public void setItems(List<T> items, Context context, int columns) {
        dataSource.itemsNoAd.clear();
        dataSource.itemsNoAd.addAll(items);
        dataSource.items.clear();
        dataSource.items.addAll(fillAd(dataSource.itemsNoAd, context, columns));
    }

    /**
     * Appends to the raw list but rebuilds the whole displayed list, so in-feed ad columns already
     * on screen are chosen again at random.
     */
    public void addItems(List<T> items, Context context, int columns) {
        dataSource.itemsNoAd.addAll(items);
        dataSource.items.clear();
        dataSource.items.addAll(fillAd(dataSource.itemsNoAd, context, columns));
    }

    public boolean isEmpty() {
        return (dataSource.items == null || dataSource.items.size() == 0);
    }

    public int size() {
        return dataSource.items == null ? 0 : dataSource.items.size();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public final ArrayList<T> getItemsNoAd() {
        return dataSource.itemsNoAd;
    }

    public final ArrayList<CellData<T>> getItems() {
        return dataSource.items;
    }

    private ArrayList<CellData<T>> fillAd(List<T> users, Context context, int columns) {
        // The 1.5x capacity leaves room for inserted ads. In-feed ads are placed first, so the
        // banner interval counts in-feed ad cells as well as items.
        ArrayList<CellData<T>> items = new ArrayList<>((int) (users.size() * 1.5));
        items.addAll(LambdaUtil.map(users, t -> new CellData<>(t)));
        items = fillInfeedAd(items, context, columns);
        items = fillBannerAd(items, context, columns);
        return items;
    }

    private ArrayList<CellData<T>> fillInfeedAd(ArrayList<CellData<T>> items, Context context, int columns) {
        Map<String, Object> cellInfo = (Map<String, Object>) Data.get_personalize_item(context,
                Data.getInstance().loadJSONObject("ad"), (adKey + "_cell"));
        if (!Shared.is_empty(cellInfo)) {
            List<Map<String, Object>> adInfos = (List<Map<String, Object>>) Data.get_personalize_item(context, cellInfo,
                    "ads");
            if (!Shared.is_empty(adInfos)) {
                int interval = Shared.safe_get_int(cellInfo, "row_interval");
                // row_interval counts grid rows; missing or smaller values become 1.
                interval = Math.max(1, interval);
                int inc = columns;
                int row = 0;
                int col = 0;
                int selectedCol = -1;
                int prevCol = -1;
                ArrayList<CellData<T>> result = new ArrayList<>((int) (items.size() * 1.5));
                SecureRandom random = new SecureRandom();
                // col advances on every pass but i only when an item is placed, so an ad takes a
                // grid slot without using up an item. The loop stops once every item is placed, so
                // no ad follows the last item.
                for (int i = 0; i < items.size(); ++col) {
                    // When "col" reached " columns", move to next row.
                    if (col == columns) {
                        ++row;
                        col = 0;
                    }
                    // Cell ad positions is selected once we reach the first column.
                    if (col == 0) {
                        // Row 0 never gets an ad; other rows get one when row + 1 is a multiple of
                        // interval, e.g. rows 1, 3, 5 for interval 2.
                        if (row != 0 && (row + 1) % interval == 0) {
                            // pick a column other than the one used by the previous ad row, when
                            // there is more than one column
                            int rand = random.nextInt(prevCol == -1 || inc == 1 ? inc : inc - 1);
                            // Values at or above prevCol are shifted up by one, which skips the
                            // previous column: with 3 columns and prevCol 1, rand 0 gives column 0
                            // and rand 1 gives column 2.
                            selectedCol = (prevCol != -1 && inc > 1 && rand >= prevCol) ? rand + 1 : rand;
                            prevCol = selectedCol;
                        } else {
                            selectedCol = -1;
                        }
                    }
                    if (col != selectedCol) {
                        result.add(items.get(i++));
                    } else {
                        // Rotates the configured ad list in place, so ads are used round-robin.
                        Map<String, Object> adInfo = adInfos.remove(0);
                        adInfos.add(adInfo);
                        // The true flag marks the cell as in-feed, so getItemViewType returns
                        // ITEM_VIEW_TYPE_INFEED.
                        result.add(new CellData<>(adInfo, true));
                    }
                }
                items = result;
            }
        }
        return items;
    }

    private ArrayList<CellData<T>> fillBannerAd(ArrayList<CellData<T>> items, Context context, int columns) {
        Map<String, Object> cellInfo = (Map<String, Object>) Data.get_personalize_item(context,
                Data.getInstance().loadJSONObject("ad"), (adKey + "_banner"));
        if (!Shared.is_empty(cellInfo)) {
            List<Map<String, Object>> adInfos = (List<Map<String, Object>>) Data.get_personalize_item(context, cellInfo,
                    "ads");
            if (!Shared.is_empty(adInfos)) {
                int interval = Shared.safe_get_int(cellInfo, "row_interval");
                // 1 row at least
                interval = Math.max(1, interval);
                // convert row to list count
                interval *= columns;
                ArrayList<CellData<T>> result = new ArrayList<>((int) (items.size() * 1.5));
                for (int i = 0; i < items.size(); ++i) {
                    result.add(items.get(i));
                    if ((i + 1) != 0 && (i + 1) % interval == 0) {
                        Map<String, Object> adInfo = adInfos.remove(0);
                        adInfos.add(adInfo);
                        // Built without the in-feed flag, so getItemViewType maps it to
                        // ITEM_VIEW_TYPE_BANNER.
                        result.add(new CellData<>(adInfo));
                    }
                }
                items = result;
            }
        }
        return items;
    }
}
