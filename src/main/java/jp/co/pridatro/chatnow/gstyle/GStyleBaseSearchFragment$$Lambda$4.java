/*
 * Supplies one shared InputFilter whose filter call passes all six arguments unchanged to
 * GStyleBaseSearchFragment._lambda$onCreateView$126 and returns its result.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.text.InputFilter;
import android.text.Spanned;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$4 implements InputFilter {
    private static final GStyleBaseSearchFragment$$Lambda$4 instance;

    static {
        instance = new GStyleBaseSearchFragment$$Lambda$4();
    }

    private GStyleBaseSearchFragment$$Lambda$4() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Under the InputFilter contract, a null result accepts the proposed text, while a
        // returned sequence replaces source between start and end.
        return GStyleBaseSearchFragment._lambda$onCreateView$126(source, start, end, dest, dstart, dend);
    }

    public static InputFilter lambdaFactory$() {
        return instance;
    }
}
