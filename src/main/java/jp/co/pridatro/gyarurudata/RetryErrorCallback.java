/*
 * Turns a no-argument ErrorResult callback into a call to the static GStyle.handleRetryError,
 * passing the retry listener captured at construction.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net;
import org.ixvetec.common.result.ErrorResult;

final class RetryErrorCallback implements ErrorResult {
    private final Net.DoRetryListener listener;

    private RetryErrorCallback(Net.DoRetryListener listener) {
        this.listener = listener;
    }

    private static ErrorResult create(Net.DoRetryListener listener) {
        return new RetryErrorCallback(listener);
    }

    public static ErrorResult newInstance(Net.DoRetryListener listener) {
        return create(listener);
    }

    @Override
    public void callback() {
        // Only the stored listener distinguishes one instance's error from another's when it
        // reaches the static handler.
        GStyle.handleRetryError(listener);
    }
}
