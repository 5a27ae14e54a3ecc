/*
 * Builds a LambdaUtil$ObjToBoolFunc predicate that pairs a captured int with each GStyleAttrs$Attr
 * tested, leaving the true or false answer to _lambda$bindData$129.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs$Attr;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$7 implements LambdaUtil$ObjToBoolFunc {
    private final int value;

    private GStyleBaseSearchFragment$$Lambda$7(int i) {
        this.value = i;
    }

    @Override
    public boolean exec(Object obj) {
        // The captured int goes first and the cast attribute second; a non-null argument of
        // another type throws ClassCastException.
        return GStyleBaseSearchFragment._lambda$bindData$129(this.value, (GStyleAttrs$Attr) obj);
    }

    private static LambdaUtil$ObjToBoolFunc get$Lambda(int i) {
        return new GStyleBaseSearchFragment$$Lambda$7(i);
    }

    /**
     * Returns a new predicate on each call, each holding its own int.
     */
    public static LambdaUtil$ObjToBoolFunc lambdaFactory$(int i) {
        return new GStyleBaseSearchFragment$$Lambda$7(i);
    }
}
