/*
 * Saves and restores the fragment's js_allow_domains set in a Bundle as a Serializable under one
 * prefixed key, and hands the rest to a parent helper that does nothing.
 */
package jp.co.pridatro.chatnow.news;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.HashSet;

public class NewsBrowserFragment$$Icicle implements StateHelper<Bundle> {
    private static final String BASE_KEY = "jp.co.pridatro.chatnow.news.NewsBrowserFragment$$Icicle.";
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>)StateHelper.NO_OP;

    @SuppressWarnings("unchecked") @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
        Bundle state0 = null;
        // A null bundle means there is no saved state, so the fragment is left untouched and null
        // is returned.
        if (bundle == null) {
            return state0;
        }
        NewsBrowserFragment fragment = (NewsBrowserFragment) target;
        fragment.js_allow_domains = (HashSet<String>) bundle.getSerializable(BASE_KEY + "js_allow_domains");
        Bundle state = parent.restoreInstanceState(target, bundle);
        return (Bundle)state;
    }

    @SuppressWarnings("unchecked") @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
        NewsBrowserFragment fragment = (NewsBrowserFragment) target;
        // Parent state is written before this class's key, while restore reads its own key first
        // and then asks the parent.
        parent.saveInstanceState(target, bundle);
        bundle.putSerializable(BASE_KEY + "js_allow_domains", fragment.js_allow_domains);
        return bundle;
    }
}
