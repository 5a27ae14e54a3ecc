/*
 * Copies the fragment's isLoaded, isLoading and isEndOfData flags into a Bundle and back, so that
 * paging state survives the fragment being recreated. Each key is BASE_KEY plus the field name.
 * Saving and restoring both pass through parent, which is a no-op here, before or after the flags
 * are handled.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleMessageListFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * Prefixing every key with this class name keeps these entries apart from other values stored in
   * the same Bundle.
   */
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleMessageListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStyleMessageListFragment object = (GStyleMessageListFragment) obj;
    if (state == null) {
      return null;
    }
    object.isLoaded = state.getBoolean(BASE_KEY + "isLoaded");
    object.isLoading = state.getBoolean(BASE_KEY + "isLoading");
    object.isEndOfData = state.getBoolean(BASE_KEY + "isEndOfData");
    return parent.restoreInstanceState(object, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStyleMessageListFragment object = (GStyleMessageListFragment) obj;
    parent.saveInstanceState(object, state);
    state.putBoolean(BASE_KEY + "isLoaded", object.isLoaded);
    state.putBoolean(BASE_KEY + "isLoading", object.isLoading);
    state.putBoolean(BASE_KEY + "isEndOfData", object.isEndOfData);
    return state;
  }
}
