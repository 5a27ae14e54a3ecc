/*
 * Event type with no fields; its class alone is the message.
 */
package org.ixvetec.common.event;

public class NetStartEvent {
}
