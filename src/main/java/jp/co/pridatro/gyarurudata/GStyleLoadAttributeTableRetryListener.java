/*
 * Captures a GStyle, a Context and a GenericResult when built. On each run it forwards the Context
 * and GenericResult, plus the Net$DoRetryListener it receives, to the instance method
 * _lambda$load_attribute_table$66.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.GenericResult;

final class GStyleLoadAttributeTableRetryListener implements Net$WithRetryListener {
    private final Context context;
    private final GStyle outer;
    private final GenericResult result;

    private GStyleLoadAttributeTableRetryListener(GStyle outer, Context context, GenericResult result) {
        this.outer = outer;
        this.context = context;
        this.result = result;
    }

    private static Net$WithRetryListener create(GStyle outer, Context context, GenericResult result) {
        return new GStyleLoadAttributeTableRetryListener(outer, context, result);
    }

    public static Net$WithRetryListener newInstance(GStyle outer, Context context, GenericResult result) {
        return new GStyleLoadAttributeTableRetryListener(outer, context, result);
    }

    @Override // org.ixvetec.common.Net$WithRetryListener
    public void run(Net$DoRetryListener listener) {
        // The same GenericResult goes out on every retry, so all attempts report to one callback
        // supplied by the caller. A null outer throws NullPointerException here.
        this.outer._lambda$load_attribute_table$66(this.context, this.result, listener);
    }
}
