// Stand-in for AdGeneration's ADGConsts (not served by any registry): the SDK's constants.
package com.socdm.d.adgeneration;

public class ADGConsts {
    private ADGConsts() {
    }

    public enum ADGErrorCode {
        NO_AD,
        NEED_CONNECTION,
        EXCEED_LIMIT
    }
}
