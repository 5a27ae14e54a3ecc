/*
 * Routes a profile-load completion to onProfileLoaded on the GStyle instance captured at creation.
 * The caller's result and the Android context travel with it.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleGetProfileResultData;

import org.ixvetec.common.result.GenericResult;

final class ProfileLoadCallback implements GenericResult {
    private final GStyle style;
    private final GenericResult result;
    private final Context context;

    /**
     * The parameter order here is style, result, context, which matches the order onProfileLoaded
     * takes after style.
     */
    private ProfileLoadCallback(GStyle style, GenericResult result, Context context) {
        this.style = style;
        this.result = result;
        this.context = context;
    }

    private static GenericResult create(GStyle style, GenericResult result, Context context) {
        return new ProfileLoadCallback(style, result, context);
    }

    public static GenericResult newInstance(GStyle style, GenericResult result, Context context) {
        return create(style, result, context);
    }

    @Override
    public void callback(boolean success, Object data) {
        // The payload is cast to GStyleGetProfileResultData; null passes through and any other
        // type throws ClassCastException.
        style.onProfileLoaded(result, context, success, (GStyleGetProfileResultData) data);
    }
}
