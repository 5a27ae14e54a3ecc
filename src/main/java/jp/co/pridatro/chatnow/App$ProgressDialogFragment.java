/*
 * A non-cancelable progress dialog fragment that App shows during network activity. It wraps a
 * CustomProgressDialog and logs failures instead of crashing.
 */
package jp.co.pridatro.chatnow;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.InflateException;

import org.ixvetec.common.CustomProgressDialog;

import timber.log.Timber;

public class App$ProgressDialogFragment extends DialogFragment {
    @Override
    public void onActivityCreated(Bundle bundle) {
        // A NullPointerException raised by the superclass here is logged as a warning and
        // swallowed, so the fragment does not crash the activity.
        try {
            super.onActivityCreated(bundle);
        } catch (NullPointerException e) {
            Timber.w(e, "onActivityCreated", new Object[0]);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        try {
            CustomProgressDialog customProgressDialog = new CustomProgressDialog(getActivity());
            // Back presses and outside taps cannot close the dialog, so it stays until App
            // dismisses it.
            setCancelable(false);
            return customProgressDialog;
        } catch (InflateException e) {
            Timber.w(e, "ProgressDialogFragment.onCreateDialog", new Object[0]);
            return null;
        } catch (NullPointerException e2) {
            Timber.w(e2, "ProgressDialogFragment.onCreateDialog", new Object[0]);
            return null;
        }
    }
}
