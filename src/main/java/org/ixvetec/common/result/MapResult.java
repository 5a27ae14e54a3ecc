/*
 * Callback interface that passes a success flag and a raw, untyped Map.
 */
package org.ixvetec.common.result;

import java.util.Map;

public interface MapResult {
	void callback(boolean success, Map data);
}
