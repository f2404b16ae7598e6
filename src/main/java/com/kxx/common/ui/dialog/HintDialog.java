/*
 * Shows an alert dialog with a caller-supplied message and one positive button whose only action
 * is closing it.
 */
package com.kxx.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class HintDialog extends AlertDialog {

    public HintDialog(Context context, String hint) {
        super(context);
        setMessage(hint);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }
}
