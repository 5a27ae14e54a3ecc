/*
 * Relays a paging list callback into GStyle for one kind of user list. It captures a Context, a
 * GStyle$UserListType and the PagingListResult to report to. On callback it forwards these with
 * the incoming page type and list to outer._lambda$load_user_list$73.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.List;

import jp.co.pridatro.gyarurudata.data.PagingListResult;
import jp.co.pridatro.gyarurudata.data.PagingListResult$Type;

final class GStyleLoadUserListCallback implements PagingListResult {
    private final Context context;
    private final GStyle outer;
    private final PagingListResult result;
    private final GStyle$UserListType type;

    private GStyleLoadUserListCallback(GStyle outer, Context context, GStyle$UserListType type, PagingListResult result) {
        this.outer = outer;
        this.context = context;
        this.type = type;
        this.result = result;
    }

    private static PagingListResult create(GStyle outer, Context context, GStyle$UserListType type, PagingListResult result) {
        return new GStyleLoadUserListCallback(outer, context, type, result);
    }

    public static PagingListResult newInstance(GStyle outer, Context context, GStyle$UserListType type, PagingListResult result) {
        return new GStyleLoadUserListCallback(outer, context, type, result);
    }

    @Override // jp.co.pridatro.gyarurudata.data.PagingListResult
    public void callback(PagingListResult$Type type, List list) {
        // this.type is the captured GStyle$UserListType field, while the bare type is the
        // PagingListResult$Type parameter, which shadows the field. Both reach the target, with
        // the field first.
        this.outer._lambda$load_user_list$73(this.context, this.type, this.result, type, list);
    }
}
