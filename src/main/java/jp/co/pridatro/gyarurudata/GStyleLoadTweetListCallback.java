/*
 * Relays a paging list callback into GStyle. It implements PagingListResult and wraps another
 * PagingListResult plus a Context. On callback it forwards the page type and list, with both
 * captured values, to outer._lambda$load_tweet_list$69.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.List;

import jp.co.pridatro.gyarurudata.data.PagingListResult;
import jp.co.pridatro.gyarurudata.data.PagingListResult$Type;

final class GStyleLoadTweetListCallback implements PagingListResult {
    private final Context context;
    private final GStyle outer;
    private final PagingListResult result;

    private GStyleLoadTweetListCallback(GStyle outer, Context context, PagingListResult result) {
        this.outer = outer;
        this.context = context;
        this.result = result;
    }

    private static PagingListResult create(GStyle outer, Context context, PagingListResult result) {
        return new GStyleLoadTweetListCallback(outer, context, result);
    }

    public static PagingListResult newInstance(GStyle outer, Context context, PagingListResult result) {
        return new GStyleLoadTweetListCallback(outer, context, result);
    }

    @Override // jp.co.pridatro.gyarurudata.data.PagingListResult
    public void callback(PagingListResult$Type type, List list) {
        // The list reference is forwarded as it is, without checks. The order is context, result,
        // type, list, and the target receives the captured values first.
        this.outer._lambda$load_tweet_list$69(this.context, this.result, type, list);
    }
}
