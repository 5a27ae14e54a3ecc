/*
 * A LambdaUtil predicate that checks tweet ids against a set by calling
 * GStyle.containsPostTweetId.
 */
package jp.co.pridatro.gyarurudata;

import java.util.Set;

import org.ixvetec.common.LambdaUtil;

final class TweetIdPredicate implements LambdaUtil.ObjToBoolFunc {
    /**
     * The set reference passed to newInstance is stored as is, so the caller's set is what each
     * test uses.
     */
    private final Set ids;

    private TweetIdPredicate(Set ids) {
        this.ids = ids;
    }

    private static LambdaUtil.ObjToBoolFunc create(Set ids) {
        return new TweetIdPredicate(ids);
    }

    public static LambdaUtil.ObjToBoolFunc newInstance(Set ids) {
        return create(ids);
    }

    @Override
    public boolean exec(Object tweetId) {
        // Input must be a String or null, or the cast throws ClassCastException.
        return GStyle.containsPostTweetId(ids, (String) tweetId);
    }
}
