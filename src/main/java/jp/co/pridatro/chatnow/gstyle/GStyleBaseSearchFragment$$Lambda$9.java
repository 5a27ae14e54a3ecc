/*
 * Builds a LambdaUtil$ObjToBoolFunc predicate that pairs a captured int with each
 * GStyleAttrs$Country tested, leaving the true or false answer to _lambda$bindData$131.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs$Country;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$9 implements LambdaUtil$ObjToBoolFunc {
    private final int value;

    private GStyleBaseSearchFragment$$Lambda$9(int i) {
        this.value = i;
    }

    @Override
    public boolean exec(Object obj) {
        // The captured int goes first and the cast country second; a non-null argument of another
        // type throws ClassCastException.
        return GStyleBaseSearchFragment._lambda$bindData$131(this.value, (GStyleAttrs$Country) obj);
    }

    private static LambdaUtil$ObjToBoolFunc get$Lambda(int i) {
        return new GStyleBaseSearchFragment$$Lambda$9(i);
    }

    /**
     * Returns a new predicate on each call, each holding its own int.
     */
    public static LambdaUtil$ObjToBoolFunc lambdaFactory$(int i) {
        return new GStyleBaseSearchFragment$$Lambda$9(i);
    }
}
