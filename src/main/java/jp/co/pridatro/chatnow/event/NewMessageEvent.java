/*
 * Carries one integer, the sending user's id, as an event.
 */
package jp.co.pridatro.chatnow.event;

public class NewMessageEvent {
    public int from_user_id;
    public NewMessageEvent(int from_user_id) {

        this.from_user_id = from_user_id;

    }
}
