// Stand-in for nend's NendIconError (not served by any registry): why icon ads failed to load.
package net.nend.android;

public class NendIconError {
    public NendIconError() {
    }
}
