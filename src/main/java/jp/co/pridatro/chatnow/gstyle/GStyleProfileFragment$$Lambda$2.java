/*
 * Wraps the fragment's setupSpecialAd as a Runnable, keeping a reference to the fragment it was
 * built for so that a later run() sets up the ad on that instance.
 */
package jp.co.pridatro.chatnow.gstyle;

final class GStyleProfileFragment$$Lambda$2 implements Runnable {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$2(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static Runnable get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$2(gStyleProfileFragment);
    }

    /**
     * Each call builds a new wrapper around the given fragment, as get$Lambda does.
     */
    public static Runnable lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$2(gStyleProfileFragment);
    }

    public void run() {
        this.arg$1.setupSpecialAd();
    }
}
