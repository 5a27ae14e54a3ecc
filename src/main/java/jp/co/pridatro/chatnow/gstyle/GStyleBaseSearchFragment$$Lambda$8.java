/*
 * Builds a LambdaUtil$ObjToBoolFunc predicate that pairs a captured int with each
 * GStyleBaseSearchFragment$Age tested, with _lambda$bindData$130 deciding the result.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$8 implements LambdaUtil$ObjToBoolFunc {
    private final int value;

    private GStyleBaseSearchFragment$$Lambda$8(int i) {
        this.value = i;
    }

    @Override
    public boolean exec(Object obj) {
        // The int goes first and the cast object second; an object that is not an Age throws
        // ClassCastException.
        return GStyleBaseSearchFragment._lambda$bindData$130(this.value, (GStyleBaseSearchFragment$Age) obj);
    }

    private static LambdaUtil$ObjToBoolFunc get$Lambda(int i) {
        return new GStyleBaseSearchFragment$$Lambda$8(i);
    }

    /**
     * Returns a new predicate on each call, each bound to its own int.
     */
    public static LambdaUtil$ObjToBoolFunc lambdaFactory$(int i) {
        return new GStyleBaseSearchFragment$$Lambda$8(i);
    }
}
