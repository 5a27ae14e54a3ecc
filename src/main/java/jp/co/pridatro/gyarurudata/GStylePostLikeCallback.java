/*
 * Adapts a GenericResult completion to outer._lambda$post_like$59. It forwards the wrapped
 * GenericResult, a Context and a comment string captured at construction, then the success flag
 * and the payload cast to GStyleCommentResultData.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleCommentResultData;

import org.ixvetec.common.result.GenericResult;

final class GStylePostLikeCallback implements GenericResult {
    private final String comment;
    private final Context context;
    private final GStyle outer;
    private final GenericResult result;

    private GStylePostLikeCallback(GStyle outer, GenericResult result, Context context, String comment) {
        this.outer = outer;
        this.result = result;
        this.context = context;
        this.comment = comment;
    }

    private static GenericResult create(GStyle outer, GenericResult result, Context context, String comment) {
        return new GStylePostLikeCallback(outer, result, context, comment);
    }

    public static GenericResult newInstance(GStyle outer, GenericResult result, Context context, String comment) {
        return new GStylePostLikeCallback(outer, result, context, comment);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // Casting the payload to GStyleCommentResultData throws ClassCastException for any other
        // non-null type. A null payload passes the cast.
        this.outer._lambda$post_like$59(this.result, this.context, this.comment, type, (GStyleCommentResultData) data);
    }
}
