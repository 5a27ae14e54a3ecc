/*
 * Carries a Jackson JavaType together with a GStyle, a Context and a GenericResult. run forwards
 * all of these, plus the Net$DoRetryListener it receives, to outer._lambda$load_tag_list$62.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;

import org.ixvetec.common.Net$DoRetryListener;
import org.ixvetec.common.Net$WithRetryListener;
import org.ixvetec.common.result.GenericResult;

final class GStyleLoadTagListRetryListener implements Net$WithRetryListener {
    private final Context context;
    private final GStyle outer;
    private final GenericResult result;
    /**
     * The Jackson type description is captured once, and every retry reuses this same JavaType
     * object.
     */
    private final JavaType type;

    private GStyleLoadTagListRetryListener(GStyle outer, Context context, JavaType type, GenericResult result) {
        this.outer = outer;
        this.context = context;
        this.type = type;
        this.result = result;
    }

    private static Net$WithRetryListener create(GStyle outer, Context context, JavaType type, GenericResult result) {
        return new GStyleLoadTagListRetryListener(outer, context, type, result);
    }

    public static Net$WithRetryListener newInstance(GStyle outer, Context context, JavaType type, GenericResult result) {
        return new GStyleLoadTagListRetryListener(outer, context, type, result);
    }

    @Override // org.ixvetec.common.Net$WithRetryListener
    public void run(Net$DoRetryListener listener) {
        // The forwarding order is context, type, result, listener. This differs from the order the
        // fields are declared in, but matches the constructor's parameters after outer.
        this.outer._lambda$load_tag_list$62(this.context, this.type, this.result, listener);
    }
}
