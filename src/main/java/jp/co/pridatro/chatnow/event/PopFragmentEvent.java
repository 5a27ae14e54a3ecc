/*
 * Carries a depth count; the no-argument constructor sets it to 1.
 */
package jp.co.pridatro.chatnow.event;

public class PopFragmentEvent {
    public int depth;
    public PopFragmentEvent() {
        this.depth = 1;
    }
    public PopFragmentEvent(int depth) {
        this.depth = depth;
    }
}
