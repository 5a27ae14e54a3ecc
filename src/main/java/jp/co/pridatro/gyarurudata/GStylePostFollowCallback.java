/*
 * Converts a BoolResult callback into a call on outer._lambda$post_follow$87. That call receives
 * the Context, the user id string and the int index fixed when this object was built, followed by
 * the wrapped BoolResult and the incoming flag.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import org.ixvetec.common.result.BoolResult;

final class GStylePostFollowCallback implements BoolResult {
    private final Context context;
    private final int index;
    private final GStyle outer;
    private final BoolResult result;
    private final String userId;

    private GStylePostFollowCallback(GStyle outer, Context context, String userId, int index, BoolResult result) {
        this.outer = outer;
        this.context = context;
        this.userId = userId;
        this.index = index;
        this.result = result;
    }

    private static BoolResult create(GStyle outer, Context context, String userId, int index, BoolResult result) {
        return new GStylePostFollowCallback(outer, context, userId, index, result);
    }

    public static BoolResult newInstance(GStyle outer, Context context, String userId, int index, BoolResult result) {
        return new GStylePostFollowCallback(outer, context, userId, index, result);
    }

    @Override // org.ixvetec.common.result.BoolResult
    public void callback(boolean type) {
        // The index is a primitive int copied at construction, so later changes to the caller's
        // variable do not affect what is forwarded. Every call reuses the same userId and
        // BoolResult.
        this.outer._lambda$post_follow$87(this.context, this.userId, this.index, this.result, type);
    }
}
