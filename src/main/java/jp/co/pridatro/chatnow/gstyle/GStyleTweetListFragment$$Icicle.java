/*
 * Saves and restores four fields of GStyleTweetListFragment (isLoaded, isEndOfData, dataSource,
 * rightButtonIonChar) in a Bundle. saveInstanceState calls the no-op parent first and then writes
 * each field. restoreInstanceState returns null at once for a null bundle; otherwise it reads the
 * same keys back and delegates to the parent.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;

public class GStyleTweetListFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * Each key is this prefix plus the field name, so save and restore must use identical suffixes.
   */
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleTweetListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStyleTweetListFragment target = (GStyleTweetListFragment) obj;
    if (state == null) {
      return null;
    }
    target.isLoaded = state.getBoolean(BASE_KEY + "isLoaded");
    target.isEndOfData = state.getBoolean(BASE_KEY + "isEndOfData");
    // The cast relies on the stored object having been written by saveInstanceState as an
    // ArrayDataSource.
    target.dataSource = (ArrayDataSource) state.getParcelable(BASE_KEY + "dataSource");
    target.rightButtonIonChar = state.getInt(BASE_KEY + "rightButtonIonChar");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStyleTweetListFragment target = (GStyleTweetListFragment) obj;
    parent.saveInstanceState(target, state);
    state.putBoolean(BASE_KEY + "isLoaded", target.isLoaded);
    state.putBoolean(BASE_KEY + "isEndOfData", target.isEndOfData);
    state.putParcelable(BASE_KEY + "dataSource", target.dataSource);
    state.putInt(BASE_KEY + "rightButtonIonChar", target.rightButtonIonChar);
    return state;
  }
}
