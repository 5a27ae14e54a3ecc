/*
 * Turns a no-argument ErrorResult callback into a call to the static GStyle.handleErrorAfterRetry,
 * passing the retry listener captured at construction.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net;
import org.ixvetec.common.result.ErrorResult;

final class ErrorCallback implements ErrorResult {
    private final Net.DoRetryListener listener;

    private ErrorCallback(Net.DoRetryListener listener) {
        this.listener = listener;
    }

    private static ErrorResult create(Net.DoRetryListener listener) {
        return new ErrorCallback(listener);
    }

    public static ErrorResult newInstance(Net.DoRetryListener listener) {
        return create(listener);
    }

    @Override
    public void callback() {
        // The handler is static, so the stored listener is the only per-instance information it
        // receives.
        GStyle.handleErrorAfterRetry(listener);
    }
}
