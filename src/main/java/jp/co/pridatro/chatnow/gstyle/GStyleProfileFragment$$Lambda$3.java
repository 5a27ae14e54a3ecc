/*
 * Adapts the fragment's loadResult to the untyped GenericResult callback, converting the Object
 * argument to a GStyleUser before passing it on together with the success flag.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.result.GenericResult;

final class GStyleProfileFragment$$Lambda$3 implements GenericResult {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$3(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static GenericResult get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$3(gStyleProfileFragment);
    }

    public static GenericResult lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$3(gStyleProfileFragment);
    }

    public void callback(boolean result, Object obj) {
        // A non-null obj of any other type throws ClassCastException here; a null obj passes the
        // cast and reaches loadResult as null.
        this.arg$1.loadResult(result, (GStyleUser) obj);
    }
}
