// Stand-in for AdGeneration's nativead.ADGTitle (not served by any registry): the title asset of a
// native ad.
package com.socdm.d.adgeneration.nativead;

public class ADGTitle {
    private final String mText;

    public ADGTitle(String text) {
        this.mText = text;
    }

    public String getText() {
        return mText;
    }
}
