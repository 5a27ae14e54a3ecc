package org.ixvetec.common.event;

/**
 * Built by Shared.send_event as (name, action, label, value); subscribers read the name as
 * category and the value as count, and may fill in what was left null.
 */
public class EventTrackEvent {
	public String category;
	public String action;
	public String label;
	public int count;

	public EventTrackEvent(String category, String action, String label, int count) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.count = count;
	}
}
