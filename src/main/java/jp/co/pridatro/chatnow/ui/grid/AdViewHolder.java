/*
 * Holder for an ad cell: setData only keeps the cell, and attach() loads its bannerInfo into the
 * MultiAdView item view once it enters the window.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.view.View;

import jp.co.pridatro.chatnow.MultiAdView;

public class AdViewHolder extends BaseViewHolder<CellData> {
    CellData data;

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(CellData item) {
        data = item;
    }

    @Override
    public void attach() {
        if (data != null) {
            ((MultiAdView) itemView).load(data.bannerInfo, true);
        }
    }
}
