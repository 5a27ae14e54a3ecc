/*
 * Maps post tweet id strings through GStyle.convertPostTweetId as a LambdaUtil mapping function.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.LambdaUtil;

final class TweetIdConverter implements LambdaUtil.ObjToGenericFunc {
    /**
     * Holds no state, so newInstance returns this one shared object.
     */
    private static final TweetIdConverter instance = new TweetIdConverter();

    private TweetIdConverter() {
    }

    public static LambdaUtil.ObjToGenericFunc newInstance() {
        return instance;
    }

    @Override
    public Object exec(Object obj) {
        // Input must be a String or null, or the cast throws ClassCastException.
        return GStyle.convertPostTweetId((String) obj);
    }
}
