package org.ixvetec.common;

public interface CacheStore$Loader<T> {
    /**
     * Results arrive through listener; CacheStore stores them and then forwards them.
     */
    void load(CacheStore$Receiver<T> listener);
}
