/*
 * Dialog using the custom progress theme, with the progress layout set as its content at
 * construction.
 */
package org.ixvetec.common;

import android.app.Dialog;
import android.content.Context;

import org.ixvetec.R;

/**
 * プログレス表示
 */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context, R.style.Theme_CustomProgressDialog);
        setContentView(R.layout.dialog_progress);
    }
}
