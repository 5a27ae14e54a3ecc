/*
 * Builds a LambdaUtil$ObjToBoolFunc predicate that pairs a captured String with each
 * GStyleBaseSearchFragment$Gender tested, leaving the decision to _lambda$bindData$127.
 */
package jp.co.pridatro.chatnow.gstyle;

import org.ixvetec.common.LambdaUtil$ObjToBoolFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$5 implements LambdaUtil$ObjToBoolFunc {
    private final String value;

    private GStyleBaseSearchFragment$$Lambda$5(String str) {
        this.value = str;
    }

    @Override
    public boolean exec(Object obj) {
        // The captured string goes first and the cast object second; every exec call reuses the
        // same string.
        return GStyleBaseSearchFragment._lambda$bindData$127(this.value, (GStyleBaseSearchFragment$Gender) obj);
    }

    private static LambdaUtil$ObjToBoolFunc get$Lambda(String str) {
        return new GStyleBaseSearchFragment$$Lambda$5(str);
    }

    /**
     * Returns a new predicate on each call, each bound to its own string.
     */
    public static LambdaUtil$ObjToBoolFunc lambdaFactory$(String str) {
        return new GStyleBaseSearchFragment$$Lambda$5(str);
    }
}
