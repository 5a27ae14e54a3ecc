/*
 * Callback interface that passes a success flag and two values of separate types.
 */
package org.ixvetec.common.result;

public interface GenericResult2<T, T2> {
	void callback(boolean success, T data1, T2 data2);
}
