/*
 * Icepick state helper that saves and restores the country fragment's items list in a Bundle under
 * a key prefixed with this class's name. The parent is a no-op, so items is the only state
 * handled. Restoring from a null Bundle returns null and leaves items untouched.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleCountryListFragment$$Icicle implements StateHelper<Bundle> {
  private final static String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleCountryListFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    GStyleCountryListFragment t = (GStyleCountryListFragment) target;
    if (state == null) {
      return null;
    }

    t.items = state.getParcelableArrayList(BASE_KEY + "items");
    return parent.restoreInstanceState(t, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    GStyleCountryListFragment t = (GStyleCountryListFragment) target;
    parent.saveInstanceState(t, state);

    state.putParcelableArrayList(BASE_KEY + "items", t.items);
    return state;
  }
}
