/*
 * Forwards a generic completion to the static GStyle.handleResult, together with the retry
 * listener, Android context and caller's result captured at creation.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.Net;
import org.ixvetec.common.result.GenericResult;

final class RetryResultCallback implements GenericResult {
    private final Net.DoRetryListener listener;
    private final Context context;
    private final GenericResult result;

    private RetryResultCallback(Net.DoRetryListener listener, Context context, GenericResult result) {
        this.listener = listener;
        this.context = context;
        this.result = result;
    }

    private static GenericResult create(Net.DoRetryListener listener, Context context, GenericResult result) {
        return new RetryResultCallback(listener, context, result);
    }

    public static GenericResult newInstance(Net.DoRetryListener listener, Context context, GenericResult result) {
        return create(listener, context, result);
    }

    @Override
    public void callback(boolean success, Object data) {
        // Unlike the other result adapters, this one passes the payload uncast, so any type
        // reaches handleResult and no ClassCastException can arise here.
        GStyle.handleResult(listener, context, result, success, data);
    }
}
