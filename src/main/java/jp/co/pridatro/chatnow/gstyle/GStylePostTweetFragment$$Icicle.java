package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

/**
 * Saves and restores tags, allTags and categoryList in a Bundle, under keys prefixed with BASE_KEY.
 */
public class GStylePostTweetFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStylePostTweetFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    GStylePostTweetFragment target = (GStylePostTweetFragment) obj;
    // A null Bundle leaves the fields as they are, so onCreate loads the tags and builds the
    // category list.
    if (state == null) {
      return null;
    }
    target.tags = state.getStringArrayList(BASE_KEY + "tags");
    target.allTags = state.getStringArrayList(BASE_KEY + "allTags");
    target.categoryList = state.getParcelableArrayList(BASE_KEY + "categoryList");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    GStylePostTweetFragment target = (GStylePostTweetFragment) obj;
    // Parent state is written first, then this class's fields.
    parent.saveInstanceState(target, state);
    state.putStringArrayList(BASE_KEY + "tags", target.tags);
    state.putStringArrayList(BASE_KEY + "allTags", target.allTags);
    state.putParcelableArrayList(BASE_KEY + "categoryList", target.categoryList);
    return state;
  }
}
