/*
 * An event class with no data; only its type carries meaning.
 */
package jp.co.pridatro.chatnow.event;

public class ModifyConversationsEvent {
    public ModifyConversationsEvent() {

    }
}
