/*
 * Event object holding one success flag, fixed when it is built.
 */
package org.ixvetec.common.event;

public class NetFinishEvent {
	public final boolean success;

	public NetFinishEvent(boolean success) {
		this.success = success;
	}
}
