/*
 * Writes MainActivity's is_uri_checked flag into a Bundle and reads it back for Icepick, under a
 * key prefixed with BASE_KEY. It chains to BaseActivity$$Icicle, so the superclass's saved fields
 * go into the same Bundle.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;

import icepick.StateHelper;

public class MainActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.MainActivity$$Icicle.";

  private final StateHelper<Bundle> parent = new jp.co.pridatro.chatnow.BaseActivity$$Icicle();

  @Override public Bundle restoreInstanceState(Object object, Bundle state) {
    // A null Bundle means a first start: the flag keeps its default false and the parent is not
    // asked.
    if (state == null) {
      return null;
    }
    MainActivity target = (MainActivity) object;
    target.is_uri_checked = state.getBoolean(BASE_KEY + "is_uri_checked");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object object, Bundle state) {
    MainActivity target = (MainActivity) object;
    parent.saveInstanceState(target, state);
    state.putBoolean(BASE_KEY + "is_uri_checked", target.is_uri_checked);
    return state;
  }
}
