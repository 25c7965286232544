/*
 * Builds a dialog that contains only a spinner. The private constructor forces every instance
 * through create.
 */
package com.lannelor.vanalyasis.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求时的加载框
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        // Touching outside never closes the dialog, even when cancelable is true; cancelable only
        // governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
