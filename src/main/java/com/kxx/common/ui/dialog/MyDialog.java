/*
 * A progress dialog with a fixed preparing message that the user cannot cancel, so only code can
 * dismiss it.
 */
package com.kxx.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class MyDialog extends ProgressDialog {

    public MyDialog(Context context) {
        super(context);
        setMessage("正在准备书本…");
        setCancelable(false);
    }
}
