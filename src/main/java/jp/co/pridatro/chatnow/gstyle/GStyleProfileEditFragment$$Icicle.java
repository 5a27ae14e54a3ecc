/*
 * Copies GStyleProfileEditFragment's item, attrs and file fields into a Bundle and back, each
 * under its own class-qualified key. item and attrs are stored as Parcelables and file as a
 * Serializable. A null state on restore returns null and leaves the fields untouched.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

import java.io.File;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs;
import jp.co.pridatro.gyarurudata.data.GStyleUser;

public class GStyleProfileEditFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.";

  /**
   * The parent is a no-op, so only the three keys below are ever written or read.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    final GStyleProfileEditFragment view = (GStyleProfileEditFragment) target;
    if (state == null) {
      return null;
    }
    view.item = (GStyleUser) state.getParcelable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.item");
    view.attrs = (GStyleAttrs) state.getParcelable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.attrs");
    view.file = (File) state.getSerializable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.file");
    // Fields are read before delegating to the parent, and on save the parent writes first, so
    // these keys always reflect this fragment.
    return parent.restoreInstanceState(view, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    final GStyleProfileEditFragment view = (GStyleProfileEditFragment) target;
    parent.saveInstanceState(view, state);
    state.putParcelable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.item", view.item);
    state.putParcelable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.attrs", view.attrs);
    state.putSerializable("jp.co.pridatro.chatnow.gstyle.GStyleProfileEditFragment$$Icicle.file", view.file);
    return state;
  }
}
