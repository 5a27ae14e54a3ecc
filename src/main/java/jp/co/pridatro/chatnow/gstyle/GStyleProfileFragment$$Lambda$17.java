/*
 * A Runnable that carries both a fragment and a BoolResult, so that running it later calls
 * onBlockComplete on that fragment with the stored callback.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.result.BoolResult;

final class GStyleProfileFragment$$Lambda$17 implements Runnable {
    private final GStyleProfileFragment arg$1;
    /**
     * Callback stored at creation and passed on to onBlockComplete each time run() is called.
     */
    private final BoolResult arg$2;

    private GStyleProfileFragment$$Lambda$17(GStyleProfileFragment gStyleProfileFragment, BoolResult boolResult) {
        this.arg$1 = gStyleProfileFragment;
        this.arg$2 = boolResult;
    }

    private static Runnable get$Lambda(GStyleProfileFragment gStyleProfileFragment, BoolResult boolResult) {
        return new GStyleProfileFragment$$Lambda$17(gStyleProfileFragment, boolResult);
    }

    public static Runnable lambdaFactory$(GStyleProfileFragment gStyleProfileFragment, BoolResult boolResult) {
        return new GStyleProfileFragment$$Lambda$17(gStyleProfileFragment, boolResult);
    }

    public void run() {
        // The same arg$2 instance is passed on every run, so repeated runs hand onBlockComplete
        // one callback object.
        this.arg$1.onBlockComplete(this.arg$2);
    }
}
