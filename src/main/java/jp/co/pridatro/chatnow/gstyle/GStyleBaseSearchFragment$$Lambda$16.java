/*
 * Binds a GStyleBaseSearchFragment to a Shared$GenericResultFunc callback, so each delivered
 * object is cast to GStyleAttrs$Attr and handed to that fragment's _lambda$onHeight$138.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs$Attr;

import org.ixvetec.common.Shared$GenericResultFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$16 implements Shared$GenericResultFunc {
    /**
     * Captured once at creation; while the callback is held, this reference also keeps the
     * fragment reachable.
     */
    private final GStyleBaseSearchFragment fragment;

    private GStyleBaseSearchFragment$$Lambda$16(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        this.fragment = gStyleBaseSearchFragment;
    }

    @Override
    public void run(Object obj) {
        // A non-null argument of another type throws ClassCastException before the fragment is
        // called.
        this.fragment._lambda$onHeight$138((GStyleAttrs$Attr) obj);
    }

    private static Shared$GenericResultFunc get$Lambda(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        return new GStyleBaseSearchFragment$$Lambda$16(gStyleBaseSearchFragment);
    }

    /**
     * Returns a new wrapper on every call, so two calls give distinct objects bound to the given
     * fragment.
     */
    public static Shared$GenericResultFunc lambdaFactory$(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        return new GStyleBaseSearchFragment$$Lambda$16(gStyleBaseSearchFragment);
    }
}
