/*
 * Saves and restores PeopleFragment's @Icicle fields in a Bundle for Icepick: the current
 * location, both user lists, and the saved grid position.
 */
package jp.co.pridatro.chatnow;

import android.location.Location;
import android.os.Bundle;

import icepick.StateHelper;

/**
 * Generated class from Icepick. Do not modify!
 */
public class PeopleFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * Every key is this prefix plus the field name, e.g.
   * "jp.co.pridatro.chatnow.PeopleFragment$$Icicle.list_items".
   */
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.PeopleFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  /**
   * A null Bundle returns null and leaves the fragment's initial values as they are. Otherwise
   * each field is read under the key saveInstanceState wrote. A missing int key reads as 0, so
   * last_first_index would become 0 instead of -1.
   */
  @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
    PeopleFragment target = (PeopleFragment) obj;
    if (state == null) {
      return null;
    }
    target.current_location = (Location) state.getParcelable(BASE_KEY + "current_location");
    target.list_items = state.getParcelableArrayList(BASE_KEY + "list_items");
    target.list_items_no_ad = state.getParcelableArrayList(BASE_KEY + "list_items_no_ad");
    target.last_first_index = state.getInt(BASE_KEY + "last_first_index");
    target.last_offset = state.getInt(BASE_KEY + "last_offset");
    return parent.restoreInstanceState(target, state);
  }

  /**
   * The parent helper is a no-op, so only these five keys are written. Their names must match the
   * ones restoreInstanceState reads.
   */
  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    PeopleFragment target = (PeopleFragment) obj;
    parent.saveInstanceState(target, state);
    state.putParcelable(BASE_KEY + "current_location", target.current_location);
    state.putParcelableArrayList(BASE_KEY + "list_items", target.list_items);
    state.putParcelableArrayList(BASE_KEY + "list_items_no_ad", target.list_items_no_ad);
    state.putInt(BASE_KEY + "last_first_index", target.last_first_index);
    state.putInt(BASE_KEY + "last_offset", target.last_offset);
    return state;
  }
}
