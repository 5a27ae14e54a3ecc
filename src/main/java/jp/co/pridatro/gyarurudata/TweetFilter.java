/*
 * Wraps a GStyle instance as a LambdaUtil predicate that tests tweets with that instance's
 * filterTweetA method.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleTweet;

import org.ixvetec.common.LambdaUtil;

final class TweetFilter implements LambdaUtil.ObjToBoolFunc {
    private final GStyle style;

    private TweetFilter(GStyle style) {
        this.style = style;
    }

    private static LambdaUtil.ObjToBoolFunc create(GStyle style) {
        return new TweetFilter(style);
    }

    public static LambdaUtil.ObjToBoolFunc newInstance(GStyle style) {
        return create(style);
    }

    @Override
    public boolean exec(Object tweet) {
        // Elements must be GStyleTweet or null; any other type throws ClassCastException.
        return style.filterTweetA((GStyleTweet) tweet);
    }
}
