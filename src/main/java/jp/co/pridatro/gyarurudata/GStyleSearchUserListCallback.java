/*
 * Relays a paging list callback into GStyle. It implements PagingListResult and wraps another
 * PagingListResult plus a Context. On callback it forwards the page type and list, with both
 * captured values, to outer._lambda$search_user_list$75.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.List;

import jp.co.pridatro.gyarurudata.data.PagingListResult;
import jp.co.pridatro.gyarurudata.data.PagingListResult$Type;

final class GStyleSearchUserListCallback implements PagingListResult {
    private final Context context;
    private final GStyle outer;
    private final PagingListResult result;

    private GStyleSearchUserListCallback(GStyle outer, Context context, PagingListResult result) {
        this.outer = outer;
        this.context = context;
        this.result = result;
    }

    private static PagingListResult create(GStyle outer, Context context, PagingListResult result) {
        return new GStyleSearchUserListCallback(outer, context, result);
    }

    public static PagingListResult newInstance(GStyle outer, Context context, PagingListResult result) {
        return new GStyleSearchUserListCallback(outer, context, result);
    }

    @Override // jp.co.pridatro.gyarurudata.data.PagingListResult
    public void callback(PagingListResult$Type type, List list) {
        // The list is forwarded as the same reference, and no element types are checked. A null
        // outer throws NullPointerException here.
        this.outer._lambda$search_user_list$75(this.context, this.result, type, list);
    }
}
