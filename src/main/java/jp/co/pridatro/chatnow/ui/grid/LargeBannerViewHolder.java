/*
 * Ties a LargeBannerView to the holder lifecycle: setData stores the CellData, attach loads the ad
 * named by its bannerInfo, and detach releases the ad.
 */
package jp.co.pridatro.chatnow.ui.grid;

public class LargeBannerViewHolder extends BaseViewHolder<CellData> {

    public LargeBannerViewHolder(LargeBannerView itemView) {
        super(itemView);

    }

    CellData data;

    @Override
    public void setData(CellData data) {
        this.data = data;

    }

    @Override
    public void attach() {
        if (this.data != null) {
            ((LargeBannerView) itemView).loadAd(this.data.bannerInfo);
        }
    }

    @Override
    public void detach() {
        super.detach();

        ((LargeBannerView) itemView).cleanAd();
    }

}
