/*
 * Copies three TopFragment fields into a Bundle on save and back out on restore. Each key is
 * prefixed with this class's name so it cannot collide with other entries in the same Bundle. The
 * parent helper is a no-op; it is saved before this class's fields and restored after them.
 */
package jp.co.pridatro.chatnow;

import android.location.Location;
import android.os.Bundle;

import icepick.StateHelper;

public class TopFragment$$Icicle implements StateHelper<Bundle>
{
  private static final java.lang.String BASE_KEY = "jp.co.pridatro.chatnow.TopFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState)
  {
    jp.co.pridatro.chatnow.TopFragment target = (jp.co.pridatro.chatnow.TopFragment) obj;
    // A null Bundle means there is nothing to restore, so the fragment's fields keep their current
    // values.
    if (savedInstanceState == null)
    {
      return null;
    }
    target.current_location = (Location) savedInstanceState.getParcelable(BASE_KEY + "current_location");
    target.chat_list_items = savedInstanceState.getParcelableArrayList(BASE_KEY + "chat_list_items");
    target.cellWidth = savedInstanceState.getInt(BASE_KEY + "cellWidth");
    return parent.restoreInstanceState(target, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState)
  {
    jp.co.pridatro.chatnow.TopFragment target = (jp.co.pridatro.chatnow.TopFragment) obj;
    parent.saveInstanceState(target, outState);
    outState.putParcelable(BASE_KEY + "current_location", target.current_location);
    outState.putParcelableArrayList(BASE_KEY + "chat_list_items", target.chat_list_items);
    outState.putInt(BASE_KEY + "cellWidth", target.cellWidth);
    return outState;
  }
}
