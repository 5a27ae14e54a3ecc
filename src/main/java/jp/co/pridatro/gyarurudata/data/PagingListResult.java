/*
 * Callback for a page of items, tagged Failed, Succeeded or EndOfData.
 */
package jp.co.pridatro.gyarurudata.data;

import java.util.List;

public interface PagingListResult<T> {
    void callback(Type type, List<T> list);

    enum Type {
        Failed,
        Succeeded,
        EndOfData;
    }
}
