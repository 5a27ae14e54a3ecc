/*
 * Saves and restores the fragment's two tag lists in a Bundle, each under a key built from
 * BASE_KEY plus the field name, so both methods must use the same suffixes for saved values to be
 * found again. Both methods also pass the target to a no-op parent helper, saving its state first
 * and restoring it last.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleTagListFragment$$Icicle implements StateHelper<Bundle> {

    private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleTagListFragment$$Icicle.";

    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @Override
    public Bundle restoreInstanceState(Object target, Bundle state) {

        GStyleTagListFragment _target = (GStyleTagListFragment) target;
        // A null Bundle means nothing was saved, so the fields are left unchanged and null is
        // returned.
        if (state == null) { return null; }

        _target.items = state.getParcelableArrayList(BASE_KEY + "items");
        _target.allItems = state.getParcelableArrayList(BASE_KEY + "allItems");

        return parent.restoreInstanceState(_target, state);
    }

    @Override
    public Bundle saveInstanceState(Object target, Bundle state) {

        GStyleTagListFragment _target = (GStyleTagListFragment) target;
        parent.saveInstanceState(_target, state);

        state.putParcelableArrayList(BASE_KEY + "items", _target.items);
        state.putParcelableArrayList(BASE_KEY + "allItems", _target.allItems);

        return state;
    }
}
