/*
 * Serves a list or single object from a time-stamped cache kept through the Data singleton, or
 * fetches it through a caller-supplied Loader. Each key maps to a data entry and a modified-time
 * entry under the "CacheStore.data." and "CacheStore.modified." prefixes. A fresh, non-empty
 * cached value goes to the Receiver at once without calling the loader. Otherwise the loader's
 * outcome is stored and forwarded, and on a failed load any stale copy is offered instead.
 */
package org.ixvetec.common;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class CacheStore {
    private static CacheStore instance = new CacheStore();

    public static CacheStore getInstance() {
        return instance;
    }

    public interface Loader<T> {
        void load(Receiver<T> listener);
    }

    public interface Receiver<T> {
        void result(boolean success, T result);
    }

    /**
     * リストの処理
     */
    public <T> void loadList(final Context context, final String key, final Class<T> clazz,
            int ageSecond, final Receiver<List<T>> receiver, Loader<List<T>> loader) {
        final String dataKey = "CacheStore.data." + key;
        final String modifiedKey = "CacheStore.modified." + key;
        final long now = new Date().getTime();
        // ageSecond 秒以内は読まない
        if (now < Data.getInstance().loadLong(modifiedKey) + ageSecond * 1000L) {
            // キャッシュから値を取り出す
            List<T> cache = Data.getInstance().load(context, dataKey, getListType(clazz));
            if (Shared.is_not_empty(cache)) {
                Timber.d("cache hit: " + key);
                receiver.result(true, cache);
                return;
            }
        }

        // キャッシュが使えなかった
        loader.load(new Receiver<List<T>>() {
            @Override
            public void result(boolean success, List<T> result) {
                if (success) {
                    // The time stored is the one captured before loading began, so the cache's age
                    // counts from the request rather than from its completion.
                    Data.getInstance().save(modifiedKey, now);
                    Data.getInstance().save(context, dataKey, result);
                    Timber.d("new data: " + key);
                    receiver.result(true, result);
                } else {
                    // A failed load falls back to the stored copy whatever its age, and reports
                    // success only if Shared.is_not_empty accepts that copy.
                    List<T> old_result = Data.getInstance().load(context, dataKey, getListType(clazz));
                    receiver.result(Shared.is_not_empty(old_result), old_result);
                }
            }
        });
    }

    /**
     * 単一データの処理
     */
    public <T> void loadObject(final Context context, String key, final Class<T> clazz,
            int ageSecond, final Receiver<T> receiver, Loader<T> loader) {
        final String dataKey = "CacheStore.data." + key;
        final String modifiedKey = "CacheStore.modified." + key;
        final long now = new Date().getTime();
        // ageSecond 秒以内は読まない
        if (now < Data.getInstance().loadLong(modifiedKey) + ageSecond * 1000L) {
            // キャッシュから値を取り出す
            T cache = Data.getInstance().load(context, dataKey, clazz);
            if (Shared.is_not_empty(cache)) {
                Timber.d("cache hit");
                receiver.result(true, cache);
                return;
            }
        }

        // キャッシュが使えなかった
        loader.load(new Receiver<T>() {
            @Override
            public void result(boolean success, T result) {
                if (success) {
                    Data.getInstance().save(modifiedKey, now);
                    Data.getInstance().save(context, dataKey, result);
                    Timber.d("new data");
                    receiver.result(true, result);
                } else {
                    T old_result = Data.getInstance().load(context, dataKey, clazz);
                    receiver.result(Shared.is_not_empty(old_result), old_result);
                }
            }
        });
    }

    /**
     * Erasure hides T at runtime, so Jackson is given an explicit ArrayList-of-clazz type for
     * reading the list.
     */
    private static <T> JavaType getListType(Class<T> clazz) {
        return TypeFactory.defaultInstance().constructCollectionType(
                ArrayList.class, clazz);
    }
}
