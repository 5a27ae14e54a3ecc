// Stand-in for AdGeneration's nativead.ADGData (not served by any registry): a text asset of a
// native ad, such as the sponsor name.
package com.socdm.d.adgeneration.nativead;

public class ADGData {
    private final String mValue;

    public ADGData(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
