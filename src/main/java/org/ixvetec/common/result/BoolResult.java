/*
 * Callback interface that passes one success flag and returns nothing.
 */
package org.ixvetec.common.result;

public interface BoolResult {
	void callback(boolean success);
}
