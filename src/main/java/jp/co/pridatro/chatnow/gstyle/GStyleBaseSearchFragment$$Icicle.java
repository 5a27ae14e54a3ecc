/*
 * Copies the search fragment's item map, attribute table and two option lists into a Bundle and
 * back for Icepick. Each value sits under BASE_KEY plus the field name, so save and restore must
 * use the same suffixes. The parent helper is a no-op, so these four fields are all this helper
 * stores.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.HashMap;

import jp.co.pridatro.gyarurudata.data.GStyleAttrs;

/** Stores and restores instance state in support of Icepick. */
public class GStyleBaseSearchFragment$$Icicle implements StateHelper<Bundle>
{
	/**
	 * The prefix keeps these entries apart from other keys in the same Bundle; "item" is stored as
	 * BASE_KEY + "item".
	 */
	private static final java.lang.String BASE_KEY = "jp.co.pridatro.chatnow.gstyle.GStyleBaseSearchFragment$$Icicle.";
	private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

	@Override
	public Bundle restoreInstanceState(Object target, Bundle state)
	{
		GStyleBaseSearchFragment object = (GStyleBaseSearchFragment) target;
		// A null Bundle means nothing was saved, so the fields keep their current values and the
		// parent is not called.
		if(state == null)
			return null;
		java.lang.String classKey = BASE_KEY;
		// The map is read back as Serializable and the lists as Parcelable lists, matching how
		// saveInstanceState writes them.
		object.item = (HashMap<java.lang.String, java.lang.Object>) state.getSerializable(classKey + "item");
		object.attrs = (GStyleAttrs) state.getParcelable(classKey + "attrs");
		object.ageList = state.getParcelableArrayList(classKey + "ageList");
		object.genderList = state.getParcelableArrayList(classKey + "genderList");
		return parent.restoreInstanceState(object, state);
	}

	@Override
	public Bundle saveInstanceState(Object target, Bundle state)
	{
		GStyleBaseSearchFragment object = (GStyleBaseSearchFragment) target;
		parent.saveInstanceState(object, state);
		java.lang.String classKey = BASE_KEY;
		state.putSerializable(classKey + "item", object.item);
		state.putParcelable(classKey + "attrs", object.attrs);
		state.putParcelableArrayList(classKey + "ageList", object.ageList);
		state.putParcelableArrayList(classKey + "genderList", object.genderList);
		return state;
	}
}
