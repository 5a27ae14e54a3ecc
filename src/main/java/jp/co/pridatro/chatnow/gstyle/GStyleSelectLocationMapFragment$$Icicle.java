/*
 * Saves the fragment's three annotated fields into a Bundle and restores them from it. Each field
 * uses a key made from a fixed class-name prefix plus the field name, so save and restore must
 * build identical keys.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

public class GStyleSelectLocationMapFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY =
      "jp.co.pridatro.chatnow.gstyle.GStyleSelectLocationMapFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStyleSelectLocationMapFragment target = (GStyleSelectLocationMapFragment) obj;
    // A null bundle means nothing was saved, so the fields keep their current values and the
    // parent restore does not run.
    if (state == null) {
      return null;
    }
    target.selectedLocationName = state.getString(BASE_KEY + "selectedLocationName");
    target.selectedLocationPos = state.getParcelable(BASE_KEY + "selectedLocationPos");
    target.isLoaded = state.getBoolean(BASE_KEY + "isLoaded");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStyleSelectLocationMapFragment target = (GStyleSelectLocationMapFragment) obj;
    // The parent writes its state first, and then this helper's three keys are added to the same
    // bundle.
    parent.saveInstanceState(target, state);
    state.putString(BASE_KEY + "selectedLocationName", target.selectedLocationName);
    state.putParcelable(BASE_KEY + "selectedLocationPos", target.selectedLocationPos);
    state.putBoolean(BASE_KEY + "isLoaded", target.isLoaded);
    return state;
  }
}
