/*
 * Holds a Typeface and, for each object delivered to the Shared$GenericResultFunc callback, calls
 * the static GStyleBaseSearchFragment._lambda$onCreateView$125 with that typeface and the object
 * cast to View.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.view.View;

import org.ixvetec.common.Shared$GenericResultFunc;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$3 implements Shared$GenericResultFunc {
    private final Typeface typeface;

    private GStyleBaseSearchFragment$$Lambda$3(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void run(Object obj) {
        // The typeface goes first and the cast view second; a non-null argument that is not a View
        // throws ClassCastException.
        GStyleBaseSearchFragment._lambda$onCreateView$125(this.typeface, (View) obj);
    }

    private static Shared$GenericResultFunc get$Lambda(Typeface typeface) {
        return new GStyleBaseSearchFragment$$Lambda$3(typeface);
    }

    public static Shared$GenericResultFunc lambdaFactory$(Typeface typeface) {
        return new GStyleBaseSearchFragment$$Lambda$3(typeface);
    }
}
