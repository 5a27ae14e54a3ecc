/*
 * Holder for in-feed ad cells: setData stores the cell, and once the view is attached to the
 * window its bannerInfo goes to the InfeedCell view to load the ad.
 */
package jp.co.pridatro.chatnow.ui.grid;

public class InFeedViewHolder extends BaseViewHolder<CellData> {
    CellData data;

    public InFeedViewHolder(InfeedCell itemView) {
        super(itemView);
    }

    @Override
    public void setData(CellData item) {
        data = item;
    }

    @Override
    public void attach() {
        if (data != null) {
            ((InfeedCell) itemView).loadAd(data.bannerInfo);
        }
    }

    @Override
    public void detach() {
        super.detach();
    }
}
