/*
 * Saves the fragment's paging flags and loaded user list into a Bundle, and restores them on
 * recreation. Keys are prefixed with this class's name. Both directions also pass through a parent
 * helper, which here is the library's no-op helper.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleUserListFragment$$Icicle implements StateHelper<Bundle> {
    private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleUserListFragment$$Icicle.";
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) NO_OP;

    @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
        GStyleUserListFragment target = (GStyleUserListFragment) obj;
        // A null bundle leaves every field at its default, including a null items list, which
        // onCreateView later replaces with an empty one.
        if (state == null) {
            return null;
        }
        target.isLoaded = state.getBoolean(BASE_KEY + "isLoaded");
        // isLoading is saved but always restored as false, so a request that was pending at save
        // time cannot block load() in the new instance.
        target.isLoading = false;
        target.isEndOfData = state.getBoolean(BASE_KEY + "isEndOfData");
        target.items = state.getParcelableArrayList(BASE_KEY + "items");
        return parent.restoreInstanceState(target, state);
    }

    @Override public Bundle saveInstanceState(Object obj, Bundle state) {
        GStyleUserListFragment target = (GStyleUserListFragment) obj;
        parent.saveInstanceState(target, state);
        state.putBoolean(BASE_KEY + "isLoaded", target.isLoaded);
        state.putBoolean(BASE_KEY + "isLoading", target.isLoading);
        state.putBoolean(BASE_KEY + "isEndOfData", target.isEndOfData);
        state.putParcelableArrayList(BASE_KEY + "items", target.items);
        return state;
    }
}
