/*
 * A holder for one string, the other user's id, sent as an event.
 */
package jp.co.pridatro.chatnow.event;

public class ChatLoadedEvent {
    public String otherUserId;
    public ChatLoadedEvent(String otherUserId) {
        this.otherUserId = otherUserId;
    }
}
