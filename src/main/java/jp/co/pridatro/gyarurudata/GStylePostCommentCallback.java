/*
 * Adapts a GenericResult completion to the static GStyle._lambda$post_comment$58. It passes the
 * wrapped GenericResult, the success flag and the payload cast to GStyleCommentResultData.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleCommentResultData;

import org.ixvetec.common.result.GenericResult;

final class GStylePostCommentCallback implements GenericResult {
    private final GenericResult result;

    private GStylePostCommentCallback(GenericResult result) {
        this.result = result;
    }

    private static GenericResult create(GenericResult result) {
        return new GStylePostCommentCallback(result);
    }

    public static GenericResult newInstance(GenericResult result) {
        return new GStylePostCommentCallback(result);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // A null payload passes the cast, but any other non-null type throws ClassCastException
        // before GStyle is called.
        GStyle._lambda$post_comment$58(this.result, type, (GStyleCommentResultData) data);
    }
}
