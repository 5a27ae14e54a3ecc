/*
 * Carries a fragment class name, its argument Bundle and an integer index, as one event.
 */
package jp.co.pridatro.chatnow.event;

import android.os.Bundle;

public class PushFragmentEvent {
    public String fragment_class_name;
    public Bundle arg;
    public int index;
    public PushFragmentEvent(String fragment_class_name, Bundle arg) {
        this.fragment_class_name = fragment_class_name;
        this.arg = arg;
        // The two-argument form stores -1, so receivers can tell that no index was given.
        this.index = -1;
    }
    public PushFragmentEvent(String fragment_class_name, Bundle arg, int index) {
        this.fragment_class_name = fragment_class_name;
        this.arg = arg;
        this.index = index;
    }
}
