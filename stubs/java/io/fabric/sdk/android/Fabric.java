// Stand-in for Fabric's Fabric (not served by any registry): starts the given kits once; later
// calls keep the first set.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) {
        this.mKits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
            for (Kit kit : kits) {
                kit.onStart(app);
            }
        }
        return singleton;
    }
}
