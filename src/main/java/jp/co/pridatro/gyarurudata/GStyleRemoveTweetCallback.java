/*
 * Bridges two result shapes. It accepts a GenericResult completion that carries a payload, but
 * holds a BoolResult. It hands that BoolResult, the flag and the payload cast to GStyleResultData
 * to the static GStyle._lambda$remove_tweet$57.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleResultData;

import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

final class GStyleRemoveTweetCallback implements GenericResult {
    private final BoolResult result;

    private GStyleRemoveTweetCallback(BoolResult result) {
        this.result = result;
    }

    private static GenericResult create(BoolResult result) {
        return new GStyleRemoveTweetCallback(result);
    }

    public static GenericResult newInstance(BoolResult result) {
        return new GStyleRemoveTweetCallback(result);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // A non-null payload that is not a GStyleResultData throws ClassCastException here.
        GStyle._lambda$remove_tweet$57(this.result, type, (GStyleResultData) data);
    }
}
