/*
 * Saves four PeopleV2Fragment fields into a Bundle and reads them back onto the fragment. Each
 * value is stored under BASE_KEY plus the field name. The parent helper is NO_OP, so the chained
 * parent calls add nothing. The parent runs before the fields on save and after them on restore.
 */
package jp.co.pridatro.chatnow.chat;

import android.location.Location;
import android.os.Bundle;

import icepick.StateHelper;

import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;

public class PeopleV2Fragment$$Icicle implements StateHelper<Bundle> {
  /**
   * The prefix keeps these keys apart from others in the same Bundle, for example
   * "jp.co.pridatro.chatnow.chat.PeopleV2Fragment$$Icicle.last_offset".
   */
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.chat.PeopleV2Fragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    jp.co.pridatro.chatnow.chat.PeopleV2Fragment target = (jp.co.pridatro.chatnow.chat.PeopleV2Fragment) obj;
    parent.saveInstanceState(target, state);
    state.putParcelable(BASE_KEY + "current_location", target.current_location);
    state.putParcelable(BASE_KEY + "dataSource", target.dataSource);
    state.putInt(BASE_KEY + "last_first_index", target.last_first_index);
    state.putInt(BASE_KEY + "last_offset", target.last_offset);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    jp.co.pridatro.chatnow.chat.PeopleV2Fragment target = (jp.co.pridatro.chatnow.chat.PeopleV2Fragment) obj;
    // When there is no saved Bundle, as on a first launch, the target keeps its field initial
    // values; for example last_first_index stays -1.
    if (state == null) {
      return null;
    }
    target.current_location = (Location) state.getParcelable(BASE_KEY + "current_location");
    target.dataSource = (ArrayDataSource<jp.co.pridatro.gyarurudata.data.ChatUserLocation>) state.getParcelable(BASE_KEY + "dataSource");
    // getInt yields 0 for a missing key, so a Bundle without these entries resets both scroll
    // fields to 0.
    target.last_first_index = state.getInt(BASE_KEY + "last_first_index");
    target.last_offset = state.getInt(BASE_KEY + "last_offset");
    return parent.restoreInstanceState(target, state);
  }
}
