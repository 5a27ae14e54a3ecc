/*
 * Adapts GStyleBaseSearchFragment._lambda$onHair$139 to LambdaUtil$ObjToGenericFunc through one
 * shared stateless instance that callers get from lambdaFactory$ rather than constructing.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs$Attr;

import org.ixvetec.common.LambdaUtil$ObjToGenericFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$17 implements LambdaUtil$ObjToGenericFunc {
    private static final GStyleBaseSearchFragment$$Lambda$17 instance;

    static {
        instance = new GStyleBaseSearchFragment$$Lambda$17();
    }

    private GStyleBaseSearchFragment$$Lambda$17() {
    }

    @Override
    public Object exec(Object obj) {
        // A non-null argument that is not a GStyleAttrs$Attr throws ClassCastException here,
        // before the static method runs.
        return GStyleBaseSearchFragment._lambda$onHair$139((GStyleAttrs$Attr) obj);
    }

    public static LambdaUtil$ObjToGenericFunc lambdaFactory$() {
        return instance;
    }
}
