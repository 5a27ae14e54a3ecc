/*
 * Saves and restores GStyleActivity's tab and loading state in a Bundle, and chains to the
 * BaseActivity helper so the parent's fields are handled too. Each value is stored under BASE_KEY
 * plus the field name, so save and restore must use the same key names.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.HashMap;

import jp.co.pridatro.chatnow.BaseActivity$$Icicle;

public class GStyleActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleActivity$$Icicle.";
  private final StateHelper<Bundle> parent = new BaseActivity$$Icicle();

  /**
   * A null bundle returns null at once, without touching the target or calling the parent helper.
   */
  @Override public Bundle restoreInstanceState(Object object, Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    GStyleActivity target = (GStyleActivity) object;
    target.is_loaded = bundle.getBoolean(BASE_KEY + "is_loaded");
    target.is_uri_checked = bundle.getBoolean(BASE_KEY + "is_uri_checked");
    // The map is read back as a raw Serializable HashMap and assigned without a type check,
    // matching how saveInstanceState wrote it.
    target.tab_state_list = (HashMap) bundle.getSerializable(BASE_KEY + "tab_state_list");
    target.current_tab_name = bundle.getString(BASE_KEY + "current_tab_name");
    target.prev_fragment_short_name = bundle.getString(BASE_KEY + "prev_fragment_short_name");
    return parent.restoreInstanceState(target, bundle);
  }

  @Override public Bundle saveInstanceState(Object object, Bundle bundle) {
    GStyleActivity target = (GStyleActivity) object;
    // The parent writes its keys into the same bundle first, then this class adds its own.
    parent.saveInstanceState(target, bundle);
    bundle.putBoolean(BASE_KEY + "is_loaded", target.is_loaded);
    bundle.putBoolean(BASE_KEY + "is_uri_checked", target.is_uri_checked);
    bundle.putSerializable(BASE_KEY + "tab_state_list", target.tab_state_list);
    bundle.putString(BASE_KEY + "current_tab_name", target.current_tab_name);
    bundle.putString(BASE_KEY + "prev_fragment_short_name", target.prev_fragment_short_name);
    return bundle;
  }
}
