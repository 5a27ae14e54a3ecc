// Stand-in for AdGeneration's nativead.ADGNativeAd (not served by any registry): the assets of a
// native ad response. This stand-in never receives one; missing assets read as empty.
package com.socdm.d.adgeneration.nativead;

public class ADGNativeAd {
    private final ADGImage mMainImage;
    private final ADGImage mIconImage;
    private final ADGTitle mTitle;
    private final ADGData mSponsored;

    public ADGNativeAd(ADGImage mainImage, ADGImage iconImage, ADGTitle title, ADGData sponsored) {
        this.mMainImage = mainImage != null ? mainImage : new ADGImage(null);
        this.mIconImage = iconImage != null ? iconImage : new ADGImage(null);
        this.mTitle = title != null ? title : new ADGTitle(null);
        this.mSponsored = sponsored != null ? sponsored : new ADGData(null);
    }

    public ADGImage getMainImage() {
        return mMainImage;
    }

    public ADGImage getIconImage() {
        return mIconImage;
    }

    public ADGTitle getTitle() {
        return mTitle;
    }

    public ADGData getSponsored() {
        return mSponsored;
    }
}
