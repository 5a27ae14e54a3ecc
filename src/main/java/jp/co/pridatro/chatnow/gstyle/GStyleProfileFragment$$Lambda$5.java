/*
 * A click listener that sends taps to the fragment's bindDataPhotoClick, passing the clicked view
 * so the handler can tell which view was pressed.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

final class GStyleProfileFragment$$Lambda$5 implements View.OnClickListener {
    private final GStyleProfileFragment arg$1;

    private GStyleProfileFragment$$Lambda$5(GStyleProfileFragment gStyleProfileFragment) {
        this.arg$1 = gStyleProfileFragment;
    }

    private static View.OnClickListener get$Lambda(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$5(gStyleProfileFragment);
    }

    public static View.OnClickListener lambdaFactory$(GStyleProfileFragment gStyleProfileFragment) {
        return new GStyleProfileFragment$$Lambda$5(gStyleProfileFragment);
    }

    /**
     * The view argument is passed through unchanged.
     */
    public void onClick(View view) {
        this.arg$1.bindDataPhotoClick(view);
    }
}
