/*
 * Turns a no-argument ErrorResult callback into a call to the static GStyle.handleInitError,
 * passing the retry listener captured at construction.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net;
import org.ixvetec.common.result.ErrorResult;

final class InitErrorCallback implements ErrorResult {
    private final Net.DoRetryListener listener;

    private InitErrorCallback(Net.DoRetryListener listener) {
        this.listener = listener;
    }

    private static ErrorResult create(Net.DoRetryListener listener) {
        return new InitErrorCallback(listener);
    }

    public static ErrorResult newInstance(Net.DoRetryListener listener) {
        return create(listener);
    }

    @Override
    public void callback() {
        // Because the handler is static, the stored listener is the only per-instance information
        // passed on.
        GStyle.handleInitError(listener);
    }
}
