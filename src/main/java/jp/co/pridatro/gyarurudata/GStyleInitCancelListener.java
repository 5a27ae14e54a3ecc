/*
 * Passes a cancel notification on to GStyle. The listener keeps the BoolResult given to
 * newInstance, and when canceled() fires it hands that same object to the static
 * GStyle._lambda$init$47.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.BoolResult;

final class GStyleInitCancelListener implements Net$OnCancelListener {
    private final BoolResult result;

    private GStyleInitCancelListener(BoolResult result) {
        this.result = result;
    }

    private static Net$OnCancelListener create(BoolResult result) {
        return new GStyleInitCancelListener(result);
    }

    public static Net$OnCancelListener newInstance(BoolResult result) {
        return new GStyleInitCancelListener(result);
    }

    @Override // org.ixvetec.common.Net$OnCancelListener
    public void canceled() {
        // This is a static call, so the listener needs no GStyle instance. Every canceled() call
        // forwards the same BoolResult again.
        GStyle._lambda$init$47(this.result);
    }
}
