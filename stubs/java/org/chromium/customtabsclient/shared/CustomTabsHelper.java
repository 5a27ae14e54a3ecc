// Stand-in for the Custom Tabs sample's CustomTabsHelper (sample code, not published): picks the
// browser package that serves Custom Tabs. No such browser is installed here, so there is none.
package org.chromium.customtabsclient.shared;

import android.content.Context;

public class CustomTabsHelper {
    private CustomTabsHelper() {
    }

    /**
     * The package to bind the Custom Tabs service to, or null when no browser offers it.
     */
    public static String getPackageNameToUse(Context context) {
        return null;
    }
}
