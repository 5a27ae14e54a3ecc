/*
 * Routes the completion of an init request to handleInitResult on a specific GStyle instance. The
 * callback stores that instance, an Android context and a BoolResult, and forwards them together
 * with the success flag and the payload.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleInitResultData;

import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

final class InitResultCallback implements GenericResult {
    private final GStyle style;
    private final Context context;
    /**
     * This is a BoolResult rather than a GenericResult, so the handler reports back to the caller
     * through a boolean-style result.
     */
    private final BoolResult result;

    private InitResultCallback(GStyle style, Context context, BoolResult result) {
        this.style = style;
        this.context = context;
        this.result = result;
    }

    private static GenericResult create(GStyle style, Context context, BoolResult result) {
        return new InitResultCallback(style, context, result);
    }

    public static GenericResult newInstance(GStyle style, Context context, BoolResult result) {
        return create(style, context, result);
    }

    @Override
    public void callback(boolean success, Object data) {
        // The payload is cast to GStyleInitResultData; null passes through, and any other type
        // throws ClassCastException.
        style.handleInitResult(context, result, success, (GStyleInitResultData) data);
    }
}
