/*
 * Adapts a GenericResult completion to outer._lambda$register_user$48. It forwards the wrapped
 * GenericResult, a Context and an id string fixed at construction, then the success flag and the
 * payload cast to GStyleRegisterUserResultData.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleRegisterUserResultData;

import org.ixvetec.common.result.GenericResult;

final class GStyleRegisterUserCallback implements GenericResult {
    private final Context context;
    private final String id;
    private final GStyle outer;
    private final GenericResult result;

    private GStyleRegisterUserCallback(GStyle outer, GenericResult result, Context context, String id) {
        this.outer = outer;
        this.result = result;
        this.context = context;
        this.id = id;
    }

    private static GenericResult create(GStyle outer, GenericResult result, Context context, String id) {
        return new GStyleRegisterUserCallback(outer, result, context, id);
    }

    public static GenericResult newInstance(GStyle outer, GenericResult result, Context context, String id) {
        return new GStyleRegisterUserCallback(outer, result, context, id);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // A non-null payload of another type throws ClassCastException during the cast, before
        // GStyle is reached. A null payload is forwarded as null.
        this.outer._lambda$register_user$48(this.result, this.context, this.id, type, (GStyleRegisterUserResultData) data);
    }
}
