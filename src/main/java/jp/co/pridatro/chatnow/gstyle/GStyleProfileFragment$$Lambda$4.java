/*
 * A click listener that ties one GStyleTweet to the fragment, so a tap calls bindDataTweetClick
 * with that tweet and the clicked view; each tweet row needs its own instance.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import jp.co.pridatro.gyarurudata.data.GStyleTweet;

final class GStyleProfileFragment$$Lambda$4 implements View.OnClickListener {
    private final GStyleProfileFragment arg$1;
    /**
     * The tweet captured when the listener is created, and not the one shown when the click
     * happens if the view is later reused.
     */
    private final GStyleTweet arg$2;

    private GStyleProfileFragment$$Lambda$4(GStyleProfileFragment gStyleProfileFragment, GStyleTweet gStyleTweet) {
        this.arg$1 = gStyleProfileFragment;
        this.arg$2 = gStyleTweet;
    }

    private static View.OnClickListener get$Lambda(GStyleProfileFragment gStyleProfileFragment, GStyleTweet gStyleTweet) {
        return new GStyleProfileFragment$$Lambda$4(gStyleProfileFragment, gStyleTweet);
    }

    public static View.OnClickListener lambdaFactory$(GStyleProfileFragment gStyleProfileFragment, GStyleTweet gStyleTweet) {
        return new GStyleProfileFragment$$Lambda$4(gStyleProfileFragment, gStyleTweet);
    }

    public void onClick(View view) {
        this.arg$1.bindDataTweetClick(this.arg$2, view);
    }
}
