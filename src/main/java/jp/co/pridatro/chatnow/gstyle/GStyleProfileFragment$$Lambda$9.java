/*
 * Wraps GStyleProfileFragment.onTitleBarRightButtonClickEventStep1 as a Runnable, holding the
 * fragment it was made for so that a later run() calls step 1 on that same instance.
 */
package jp.co.pridatro.chatnow.gstyle;

final class GStyleProfileFragment$$Lambda$9 implements Runnable {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$9(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static Runnable get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$9(gStyleProfileFragment);
    }

    /**
     * Each call builds a new wrapper around the given fragment, as get$Lambda does.
     */
    public static Runnable lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$9(gStyleProfileFragment);
    }

    public void run() {
        this.arg$1.onTitleBarRightButtonClickEventStep1();
    }
}
