// Stand-in for nend's NendAdIconView (not served by any registry): one icon ad slot, filled by a
// NendAdIconLoader; empty here.
package net.nend.android;

import android.content.Context;
import android.widget.LinearLayout;

public class NendAdIconView extends LinearLayout {
    private boolean mIconSpaceEnabled = true;

    public NendAdIconView(Context context) {
        super(context);
    }

    public void setIconSpaceEnabled(boolean enabled) {
        this.mIconSpaceEnabled = enabled;
    }
}
