/*
 * Callback interface that passes a success flag and one value of type T.
 */
package org.ixvetec.common.result;

public interface GenericResult<T> {
	void callback(boolean success, T data);
}
