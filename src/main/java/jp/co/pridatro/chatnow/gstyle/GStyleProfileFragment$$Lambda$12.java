/*
 * A single shared Runnable that calls AppHelper.show_invite() when run; it captures no state, so
 * one static instance serves every caller.
 */
package jp.co.pridatro.chatnow.gstyle;

import jp.co.pridatro.chatnow.AppHelper;

final class GStyleProfileFragment$$Lambda$12 implements Runnable {
    private static final GStyleProfileFragment$$Lambda$12 instance = new GStyleProfileFragment$$Lambda$12();

    private GStyleProfileFragment$$Lambda$12() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    public void run() {
        AppHelper.show_invite();
    }
}
