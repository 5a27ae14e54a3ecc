/*
 * Supplies the people grid's cells: user cells built on PeopleV2Cell and in-feed cells built on
 * InfeedCell. Both are sized from static cell dimensions that the fragment sets before the adapter
 * is created. Binding a cell near the end of a long list asks the fragment to fetch more users.
 */
package jp.co.pridatro.chatnow.chat;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;
import jp.co.pridatro.chatnow.ui.grid.BaseRecyclerViewAdapter;
import jp.co.pridatro.chatnow.ui.grid.BaseViewHolder;
import jp.co.pridatro.chatnow.ui.grid.InFeedViewHolder;
import jp.co.pridatro.chatnow.ui.grid.InfeedCell;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

public class PeopleV2Fragment$PeopleRecyclerViewAdapter extends BaseRecyclerViewAdapter<ChatUserLocation> {
    final PeopleV2Fragment fragment;

    public PeopleV2Fragment$PeopleRecyclerViewAdapter(PeopleV2Fragment fragment, ArrayDataSource source) {
        super("ad_chat_people", source);
        this.fragment = fragment;
    }

    Drawable imgOnline;
    @Override
    public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        // The online-badge drawable is loaded once, on the first user cell, and then shared by
        // every later cell.
        if (imgOnline == null) {
            imgOnline = fragment.getResources().getDrawable(R.drawable.chat_v2_online);
        }

        // The fragment's male-mode flag is passed into each cell at creation, so cells follow the
        // mode read in the fragment's onCreate.
        BaseViewHolder vh = new PeopleV2Fragment$UserViewHolder(fragment, new PeopleV2Cell(parent.getContext(), imgOnline, fragment.isMaleMode));
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(PeopleV2Cell.getCellWidth(), PeopleV2Cell.getCellHeight());
        // Without full span, each cell takes one column of the staggered grid instead of the whole
        // row.
        layoutParams.setFullSpan(false);    //fullSpan
        vh.itemView.setLayoutParams(layoutParams);
        return vh;
    }

    @Override
    public BaseViewHolder onCreateInfeedViewHolder(ViewGroup parent) {
        BaseViewHolder vh = new InFeedViewHolder(new InfeedCell(parent.getContext(), imgOnline, fragment.isMaleMode));
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(InfeedCell.getCellWidth(), InfeedCell.getCellHeight());
        layoutParams.setFullSpan(false);    //fullSpan
        vh.itemView.setLayoutParams(layoutParams);
        return vh;
    }

    @Override
    public StaggeredGridLayoutManager.LayoutParams createInFeedCellLayoutParams() {
        return new StaggeredGridLayoutManager.LayoutParams(PeopleV2Cell.getCellWidth(), PeopleV2Cell.getCellHeight());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Paging is triggered only for lists of at least 100 items, within the last 20 positions.
        // With 120 items, binding position 101 or later calls loadData(true); with 99 items it
        // never does. Repeated triggers are dropped by the fragment's is_loading and
        // is_end_of_data flags.
        if (position > getItems().size() - 20 && getItems().size() >= 100)
            fragment.loadData(true);
        super.onBindViewHolder(holder, position);
    }
}
