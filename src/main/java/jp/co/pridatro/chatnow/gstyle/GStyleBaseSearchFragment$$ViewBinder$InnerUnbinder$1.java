/*
 * Forwards every text change reported to this TextWatcher to GStyleBaseSearchFragment.onIDChanged;
 * the change details are ignored and nothing happens before or after the edit.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.text.Editable;
import android.text.TextWatcher;

class GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$1 implements TextWatcher {
    final /* synthetic */ GStyleBaseSearchFragment target;
    final /* synthetic */ GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder unbinder;

    GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$1(GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder unbinder, GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        this.unbinder = unbinder;
        this.target = gStyleBaseSearchFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, including deletions and text set with setText, so onIDChanged is
        // called once per change and must handle any intermediate text.
        this.target.onIDChanged();
    }

    /**
     * Left empty so only onTextChanged notifies the fragment.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty; no work is done once the Editable has settled.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
