/*
 * Carries one string, short_name, as an event.
 */
package jp.co.pridatro.chatnow.event;

public class SwitchFragmentEvent {
    public String short_name;
    public SwitchFragmentEvent(String short_name) {
        this.short_name = short_name;
    }
}
