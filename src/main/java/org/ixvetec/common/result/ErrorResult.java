/*
 * Callback interface whose one method takes no arguments and returns nothing.
 */
package org.ixvetec.common.result;

public interface ErrorResult {
	void callback();
}
