/*
 * Saves and restores TitleBar's fragmentName using Icepick's StateHelper contract. Saving puts the
 * view's incoming state and fragmentName into a new Bundle, each under its own key. Restoring
 * reads both back, writes fragmentName to the view and hands the inner state to the no-op parent
 * helper.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.StateHelper;

public class TitleBar$$Icicle implements StateHelper<Parcelable> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.TitleBar$$Icicle.";

  private final StateHelper<Parcelable> parent = (StateHelper<Parcelable>) StateHelper.NO_OP;

  @Override public Parcelable restoreInstanceState(Object object, Parcelable state0) {
    TitleBar target = (TitleBar) object;
    Bundle state = (Bundle) state0;
    // Restoring expects the Bundle that saveInstanceState built, so a state of any other type
    // fails the cast above.
    Parcelable superState = state.getParcelable(BASE_KEY + "$$SUPER$$");
    target.fragmentName = state.getString(BASE_KEY + "fragmentName");
    return parent.restoreInstanceState(target, superState);
  }

  @Override public Parcelable saveInstanceState(Object object, Parcelable state0) {
    TitleBar target = (TitleBar) object;
    Bundle state = new Bundle();
    state.putParcelable(BASE_KEY + "$$SUPER$$", parent.saveInstanceState(target, state0));
    state.putString(BASE_KEY + "fragmentName", target.fragmentName);
    return state;
  }
}
