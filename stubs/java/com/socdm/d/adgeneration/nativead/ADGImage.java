// Stand-in for AdGeneration's nativead.ADGImage (not served by any registry): an image asset of a
// native ad.
package com.socdm.d.adgeneration.nativead;

public class ADGImage {
    private final String mUrl;

    public ADGImage(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
