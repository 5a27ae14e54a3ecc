/*
 * Saves and restores GStyleAreaListFragment's items list in a Bundle for Icepick, under the key
 * BASE_KEY + "items". The parent helper is a no-op, so this is the only field handled. On restore,
 * a null state returns null and leaves items unchanged.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleAreaListFragment$$Icicle implements StateHelper<Bundle> {
  private static final java.lang.String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleAreaListFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStyleAreaListFragment target = (GStyleAreaListFragment) obj;
    if (state == null) {
      return null;
    }
    target.items = state.getParcelableArrayList(BASE_KEY + "items");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStyleAreaListFragment target = (GStyleAreaListFragment) obj;
    parent.saveInstanceState(target, state);
    state.putParcelableArrayList(BASE_KEY + "items", target.items);
    return state;
  }
}
