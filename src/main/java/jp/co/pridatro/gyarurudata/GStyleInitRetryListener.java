/*
 * Passes a retry request on to a GStyle instance. newInstance captures a GStyle, a Context and a
 * BoolResult. Each run call passes the Context, the BoolResult and the incoming
 * Net$DoRetryListener to outer._lambda$init$46, in that order.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.BoolResult;

final class GStyleInitRetryListener implements Net$WithRetryListener {
    private final Context context;
    private final GStyle outer;
    private final BoolResult result;

    private GStyleInitRetryListener(GStyle outer, Context context, BoolResult result) {
        this.outer = outer;
        this.context = context;
        this.result = result;
    }

    private static Net$WithRetryListener create(GStyle outer, Context context, BoolResult result) {
        return new GStyleInitRetryListener(outer, context, result);
    }

    public static Net$WithRetryListener newInstance(GStyle outer, Context context, BoolResult result) {
        return new GStyleInitRetryListener(outer, context, result);
    }

    @Override // org.ixvetec.common.Net$WithRetryListener
    public void run(Net$DoRetryListener listener) {
        // This is an instance call, unlike the cancel path, so a null outer makes run throw
        // NullPointerException. Every retry passes the same Context and BoolResult.
        this.outer._lambda$init$46(this.context, this.result, listener);
    }
}
