/*
 * Copies the selected_category_id field of a NewsListFragment into a Bundle and back, under
 * BASE_KEY plus the field name. On save the no-op parent runs first; on restore it runs last.
 */
package jp.co.pridatro.chatnow.news;

import android.os.Bundle;

import icepick.StateHelper;

public class NewsListFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.news.NewsListFragment$$Icicle.";
  @SuppressWarnings("unchecked")
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    NewsListFragment target = (NewsListFragment) obj;
    // A null Bundle, as on a first creation, leaves the field untouched and returns null.
    if (state == null) {
      return null;
    }
    target.selected_category_id = state.getString(BASE_KEY + "selected_category_id");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    NewsListFragment target = (NewsListFragment) obj;
    parent.saveInstanceState(target, state);
    state.putString(BASE_KEY + "selected_category_id", target.selected_category_id);
    return state;
  }
}
