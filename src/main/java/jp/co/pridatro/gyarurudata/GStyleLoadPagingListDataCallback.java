/*
 * Turns a GenericResult completion into a call on GStyle._lambda$load_paging_list_data$85. It
 * carries nine values captured when it was built: the PagingListResult to report to, two booleans,
 * three strings, a Context and a data Class. The constructor stores them in the same order that
 * callback forwards them after outer, so both lists must change together.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import jp.co.pridatro.gyarurudata.data.GStyleGenericListResultData;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.result.GenericResult;

final class GStyleLoadPagingListDataCallback implements GenericResult {
    private final Context context;
    private final Class dataClass;
    private final boolean flag;
    private final String key;
    private final String name;
    private final GStyle outer;
    private final boolean refresh;
    private final PagingListResult result;
    private final String url;

    private GStyleLoadPagingListDataCallback(GStyle outer, PagingListResult result, boolean refresh, String key, String name, boolean flag, Context context, String url, Class dataClass) {
        this.outer = outer;
        this.result = result;
        this.refresh = refresh;
        this.key = key;
        this.name = name;
        this.flag = flag;
        this.context = context;
        this.url = url;
        this.dataClass = dataClass;
    }

    private static GenericResult create(GStyle outer, PagingListResult result, boolean refresh, String key, String name, boolean flag, Context context, String url, Class dataClass) {
        return new GStyleLoadPagingListDataCallback(outer, result, refresh, key, name, flag, context, url, dataClass);
    }

    public static GenericResult newInstance(GStyle outer, PagingListResult result, boolean refresh, String key, String name, boolean flag, Context context, String url, Class dataClass) {
        return new GStyleLoadPagingListDataCallback(outer, result, refresh, key, name, flag, context, url, dataClass);
    }

    @Override // org.ixvetec.common.result.GenericResult
    public void callback(boolean type, Object data) {
        // The Object payload is cast to GStyleGenericListResultData. A null payload passes the
        // cast, but any other type throws ClassCastException here, before GStyle is reached.
        // refresh and flag share a type, and so do key, name and url, so swapping their positions
        // would still compile.
        this.outer._lambda$load_paging_list_data$85(this.result, this.refresh, this.key, this.name, this.flag, this.context, this.url, this.dataClass, type, (GStyleGenericListResultData) data);
    }
}
