/*
 * Saves ChatBar's selected stamp tab index in a Bundle next to the superclass state, and reads
 * both back on restore. Both methods use the same two key strings, so a key changed in one must be
 * changed in the other.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.StateHelper;

/**
 * Saves and restores the stamp tab state of {@code jp.co.pridatro.chatnow.ChatBar}.
 */
public class ChatBar$$Icicle implements StateHelper<Parcelable> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.ChatBar$$Icicle.";

  private final StateHelper<Parcelable> parent = (StateHelper<Parcelable>) StateHelper.NO_OP;

  @Override
  public Parcelable restoreInstanceState(final Object target, final Parcelable state) {
    ChatBar obj = (ChatBar) target;
    Bundle bundle = (Bundle) state;

    // The stored superclass state goes back through the parent helper, and its result is what
    // ChatBar passes on to the view superclass.
    Parcelable parcelable = bundle.getParcelable("jp.co.pridatro.chatnow.ChatBar$$Icicle.$$SUPER$$");
    // Bundle.getInt yields 0 when the key is absent, which selects the first tab.
    obj.selectedStampTabIndex = bundle.getInt("jp.co.pridatro.chatnow.ChatBar$$Icicle.selectedStampTabIndex");

    return parent.restoreInstanceState(obj, parcelable);
  }

  @Override
  public Parcelable saveInstanceState(final Object target, final Parcelable parcelable) {
    ChatBar obj = (ChatBar) target;
    Bundle bundle = new Bundle();

    bundle.putParcelable("jp.co.pridatro.chatnow.ChatBar$$Icicle.$$SUPER$$", parent.saveInstanceState(obj, parcelable));
    bundle.putInt("jp.co.pridatro.chatnow.ChatBar$$Icicle.selectedStampTabIndex", obj.selectedStampTabIndex);

    return bundle;
  }
}
