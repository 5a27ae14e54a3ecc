/*
 * Adapts a GenericResult completion into a call to the static GStyle.handleAttrsResult, passing
 * along the retry listener, Android context and caller's result captured when the instance was
 * built. Instances come only from newInstance, which goes through the private create and
 * constructor.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs;

import org.ixvetec.common.Net;
import org.ixvetec.common.result.GenericResult;

final class AttrsResultCallback implements GenericResult {
    private final Net.DoRetryListener listener;
    private final Context context;
    private final GenericResult result;

    private AttrsResultCallback(Net.DoRetryListener listener, Context context, GenericResult result) {
        this.listener = listener;
        this.context = context;
        this.result = result;
    }

    private static GenericResult create(Net.DoRetryListener listener, Context context, GenericResult result) {
        return new AttrsResultCallback(listener, context, result);
    }

    public static GenericResult newInstance(Net.DoRetryListener listener, Context context, GenericResult result) {
        return create(listener, context, result);
    }

    @Override
    public void callback(boolean success, Object data) {
        // The payload is cast to GStyleAttrs: a null passes through the cast unchanged, while any
        // other type throws ClassCastException before the handler runs.
        GStyle.handleAttrsResult(listener, context, result, success, (GStyleAttrs)data);
    }
}
