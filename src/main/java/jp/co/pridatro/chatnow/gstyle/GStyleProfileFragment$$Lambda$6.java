/*
 * Adapts the fragment's onMainResult to the BoolResult callback type, so the boolean passed to
 * callback() reaches the fragment captured at creation unchanged.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.result.BoolResult;

final class GStyleProfileFragment$$Lambda$6 implements BoolResult {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$6(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static BoolResult get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$6(gStyleProfileFragment);
    }

    public static BoolResult lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$6(gStyleProfileFragment);
    }

    /**
     * Forwards true or false as given, with no filtering or conversion.
     */
    public void callback(boolean result) {
        this.arg$1.onMainResult(result);
    }
}
