/*
 * Turns a BoolResult callback into a call on outer._lambda$remove_mute$90. That call receives the
 * captured Context and user id, then the wrapped BoolResult and the incoming flag.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.result.BoolResult;

final class GStyleRemoveMuteCallback implements BoolResult {
    private final Context context;
    private final GStyle outer;
    private final BoolResult result;
    private final String userId;

    private GStyleRemoveMuteCallback(GStyle outer, Context context, String userId, BoolResult result) {
        this.outer = outer;
        this.context = context;
        this.userId = userId;
        this.result = result;
    }

    private static BoolResult create(GStyle outer, Context context, String userId, BoolResult result) {
        return new GStyleRemoveMuteCallback(outer, context, userId, result);
    }

    public static BoolResult newInstance(GStyle outer, Context context, String userId, BoolResult result) {
        return new GStyleRemoveMuteCallback(outer, context, userId, result);
    }

    @Override // org.ixvetec.common.result.BoolResult
    public void callback(boolean type) {
        // The same userId and BoolResult are forwarded on every call. Because outer is the
        // receiver, it must be non-null.
        this.outer._lambda$remove_mute$90(this.context, this.userId, this.result, type);
    }
}
