/*
 * Wraps a single Uri as an event.
 */
package jp.co.pridatro.chatnow.event;

import android.net.Uri;

public class RequireOpenURLEvent {
    public Uri uri;

    public RequireOpenURLEvent(Uri uri) {
        this.uri = uri;
    }
}
