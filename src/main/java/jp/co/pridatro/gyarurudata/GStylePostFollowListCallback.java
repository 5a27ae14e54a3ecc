/*
 * Converts a BoolResult callback into a call on outer._lambda$post_follow_list$86. That call also
 * receives a Context, a List and an int index captured at construction, then the wrapped
 * BoolResult and the incoming flag, in that order.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.List;

import org.ixvetec.common.result.BoolResult;

final class GStylePostFollowListCallback implements BoolResult {
    private final Context context;
    private final int index;
    /**
     * Only the reference is stored, so the target sees any additions or removals made to this list
     * before callback fires.
     */
    private final List list;
    private final GStyle outer;
    private final BoolResult result;

    private GStylePostFollowListCallback(GStyle outer, Context context, List list, int index, BoolResult result) {
        this.outer = outer;
        this.context = context;
        this.list = list;
        this.index = index;
        this.result = result;
    }

    private static BoolResult create(GStyle outer, Context context, List list, int index, BoolResult result) {
        return new GStylePostFollowListCallback(outer, context, list, index, result);
    }

    public static BoolResult newInstance(GStyle outer, Context context, List list, int index, BoolResult result) {
        return new GStylePostFollowListCallback(outer, context, list, index, result);
    }

    @Override // org.ixvetec.common.result.BoolResult
    public void callback(boolean type) {
        // The index goes out exactly as captured and is not checked against the list's size here.
        this.outer._lambda$post_follow_list$86(this.context, this.list, this.index, this.result, type);
    }
}
