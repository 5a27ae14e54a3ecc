/*
 * Copies the fragment's item and listItems fields into a Bundle and back, so both survive when the
 * fragment is recreated. The parent helper is a no-op.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.ArrayList;

import jp.co.pridatro.gyarurudata.data.GStyleComment;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;

public class GStyleCommentListFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * This prefix keeps these keys apart from any other entries in the same Bundle.
   */
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleCommentListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStyleCommentListFragment target = (GStyleCommentListFragment) obj;
    // A null bundle means nothing was saved, so the fields keep their current values.
    if (state == null) {
      return null;
    }
    target.item = (GStyleTweet) state.getParcelable(BASE_KEY + "item");
    target.listItems = state.getParcelableArrayList(BASE_KEY + "listItems");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStyleCommentListFragment target = (GStyleCommentListFragment) obj;
    parent.saveInstanceState(target, state);
    state.putParcelable(BASE_KEY + "item", target.item);
    state.putParcelableArrayList(BASE_KEY + "listItems", target.listItems);
    return state;
  }
}
