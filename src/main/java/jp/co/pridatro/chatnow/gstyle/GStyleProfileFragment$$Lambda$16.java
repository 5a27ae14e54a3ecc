/*
 * Adapts the fragment's onBlockResult to the BoolResult callback type, so the boolean passed to
 * callback() reaches the fragment captured at creation unchanged.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.result.BoolResult;

final class GStyleProfileFragment$$Lambda$16 implements BoolResult {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$16(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static BoolResult get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$16(gStyleProfileFragment);
    }

    public static BoolResult lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$16(gStyleProfileFragment);
    }

    /**
     * Forwards true or false as given, with no filtering or conversion.
     */
    public void callback(boolean result) {
        this.arg$1.onBlockResult(result);
    }
}
