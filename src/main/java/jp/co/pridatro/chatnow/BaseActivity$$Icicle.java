/*
 * Copies BaseActivity's three image-picker fields (requested width, height and picker id) into a
 * Bundle on save and reads them back on restore. A recreated activity therefore still knows the
 * crop size and which image slot a pending result belongs to. The class implements Icepick's
 * StateHelper for BaseActivity, which calls Icepick from its own save and restore callbacks.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;

import icepick.StateHelper;

public class BaseActivity$$Icicle implements StateHelper<Bundle>
{
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.BaseActivity$$Icicle.";
  /**
   * No superclass carries saved fields, so the parent is Icepick's no-op helper and delegating to
   * it adds nothing.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object target, Bundle state) {
    BaseActivity activity = (BaseActivity) target;
    // A null bundle means there is nothing to restore, so the fields keep their current values.
    if (state == null)
      return null;
    // getInt returns 0 for a missing key, which matches the fields' initial values.
    activity._show_image_picker_require_width = state.getInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_require_width");
    activity._show_image_picker_require_height = state.getInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_require_height");
    activity._show_image_picker_id = state.getInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_id");
    return parent.restoreInstanceState(activity, state);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle state) {
    BaseActivity activity = (BaseActivity) target;
    parent.saveInstanceState(activity, state);
    // These keys must match the ones read in restoreInstanceState exactly; renaming a field means
    // changing both sides.
    state.putInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_require_width", activity._show_image_picker_require_width);
    state.putInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_require_height", activity._show_image_picker_require_height);
    state.putInt("jp.co.pridatro.chatnow.BaseActivity$$Icicle._show_image_picker_id", activity._show_image_picker_id);
    return state;
  }
}
