package org.ixvetec.common;

public interface CacheStore$Receiver<T> {
    /**
     * From CacheStore, success false may still come with a stale result.
     */
    void result(boolean success, T result);
}
