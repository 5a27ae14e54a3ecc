/*
 * Wraps the fragment's showPostTweetIfNeeded as a Runnable, keeping the fragment it was built for
 * so that a later run() makes that check on that instance.
 */
package jp.co.pridatro.chatnow.gstyle;

final class GStyleProfileFragment$$Lambda$7 implements Runnable {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$7(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static Runnable get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$7(gStyleProfileFragment);
    }

    /**
     * Each call builds a new wrapper around the given fragment, as get$Lambda does.
     */
    public static Runnable lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$7(gStyleProfileFragment);
    }

    public void run() {
        this.arg$1.showPostTweetIfNeeded();
    }
}
