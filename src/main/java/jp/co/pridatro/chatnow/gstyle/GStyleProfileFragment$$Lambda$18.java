/*
 * A single shared BoolResult that forwards the result to the static
 * GStyleProfileFragment.handleBlockResult; because no fragment is captured, one instance is
 * reused.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.result.BoolResult;

final class GStyleProfileFragment$$Lambda$18 implements BoolResult {
    private static final GStyleProfileFragment$$Lambda$18 instance = new GStyleProfileFragment$$Lambda$18();

    private GStyleProfileFragment$$Lambda$18() {
    }

    public static BoolResult lambdaFactory$() {
        return instance;
    }

    public void callback(boolean result) {
        GStyleProfileFragment.handleBlockResult(result);
    }
}
