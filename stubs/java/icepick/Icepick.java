// Stand-in for icepick's Icepick (icepick runtime not served by any registry): saves and restores
// the fields of an object (Bundle form) or a custom View (Parcelable form) through the shipped
// X$$Icicle helpers. A View's helper wraps the super state in a Bundle of its own.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Icepick {
    private static final Map<Class<?>, StateHelper<?>> CACHE = new LinkedHashMap<>();

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        new ObjectInjector(target, state, CACHE).inject(Action.SAVE);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        new ObjectInjector(target, state, CACHE).inject(Action.RESTORE);
    }

    public static Parcelable saveInstanceState(View target, Parcelable state) {
        return new ViewInjector(target, state, CACHE).a(Action.SAVE);
    }

    public static Parcelable restoreInstanceState(View target, Parcelable state) {
        return new ViewInjector(target, state, CACHE).a(Action.RESTORE);
    }
}
