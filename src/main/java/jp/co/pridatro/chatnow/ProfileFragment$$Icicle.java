/*
 * Saves and restores ProfileFragment's load_user field in a Bundle under a key prefixed with this
 * class's name. The parent is a no-op helper, so only that one field is written or read.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;

import icepick.StateHelper;

import jp.co.pridatro.gyarurudata.data.ChatUser;

public class ProfileFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.ProfileFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle inState) {
    ProfileFragment finder = (ProfileFragment) target;
    // A null state means a first launch, so the field keeps its default and nothing is read.
    if (inState == null) {
      return null;
    }
    finder.load_user = (ChatUser) inState.getParcelable(BASE_KEY + "load_user");
    return parent.restoreInstanceState(target, inState);
  }

  @Override public Bundle saveInstanceState(final Object target, final Bundle outState) {
    ProfileFragment finder = (ProfileFragment) target;
    // The parent's state is written before this class's own entry.
    parent.saveInstanceState(target, outState);
    outState.putParcelable(BASE_KEY + "load_user", finder.load_user);
    return outState;
  }
}
