/*
 * Holds a GenericResult and, when canceled() fires, hands it to the static
 * GStyle._lambda$load_tag_list$63. The listener keeps no other state.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.GenericResult;

final class GStyleLoadTagListCancelListener implements Net$OnCancelListener {
    private final GenericResult result;

    private GStyleLoadTagListCancelListener(GenericResult result) {
        this.result = result;
    }

    private static Net$OnCancelListener create(GenericResult result) {
        return new GStyleLoadTagListCancelListener(result);
    }

    public static Net$OnCancelListener newInstance(GenericResult result) {
        return new GStyleLoadTagListCancelListener(result);
    }

    @Override // org.ixvetec.common.Net$OnCancelListener
    public void canceled() {
        // Each canceled() call forwards the same GenericResult again. This is a static call, so no
        // GStyle instance is needed.
        GStyle._lambda$load_tag_list$63(this.result);
    }
}
