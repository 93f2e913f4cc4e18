package com.branetra.onlybuy.upapp;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog of the app update. All its setters are ProgressDialog's own, so they
 * work both before and after show().
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
