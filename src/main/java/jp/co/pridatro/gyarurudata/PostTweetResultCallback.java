/*
 * Forwards the outcome of a tweet post to the static GStyle.handlePostTweetResult. The integer
 * kind given at creation is passed along unchanged, together with the caller's result.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleTweetResultData;

import org.ixvetec.common.result.GenericResult;

final class PostTweetResultCallback implements GenericResult {
    private final GenericResult result;
    /**
     * This value is never read or changed here; it is only handed to the handler on each callback.
     */
    private final int kind;

    private PostTweetResultCallback(GenericResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    private static GenericResult create(GenericResult result, int kind) {
        return new PostTweetResultCallback(result, kind);
    }

    public static GenericResult newInstance(GenericResult result, int kind) {
        return create(result, kind);
    }

    @Override
    public void callback(boolean success, Object data) {
        // The cast to GStyleTweetResultData lets null through and throws ClassCastException for
        // any other payload type.
        GStyle.handlePostTweetResult(result, kind, success, (GStyleTweetResultData) data);
    }
}
