/*
 * Adapts a GenericResult completion to the static GStyle._lambda$load_tweet$56. It passes along
 * the wrapped GenericResult, the success flag and the payload cast to GStyleTweetResultData.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleTweetResultData;

import org.ixvetec.common.result.GenericResult;

final class GStyleLoadTweetCallback implements GenericResult {
    private final GenericResult result;

    private GStyleLoadTweetCallback(GenericResult result) {
        this.result = result;
    }

    private static GenericResult create(GenericResult result) {
        return new GStyleLoadTweetCallback(result);
    }

    public static GenericResult newInstance(GenericResult result) {
        return new GStyleLoadTweetCallback(result);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // A non-null payload of any other type throws ClassCastException here, while a null
        // payload passes the cast unchanged.
        GStyle._lambda$load_tweet$56(this.result, type, (GStyleTweetResultData) data);
    }
}
