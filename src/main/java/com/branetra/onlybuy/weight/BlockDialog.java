package com.branetra.onlybuy.weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.branetra.onlybuy.R;

/**
 * 加载中: a modal spinner shown during requests. The back key cancels it, a touch outside does not.
 */
public class BlockDialog extends Dialog {

    public BlockDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(new ProgressBar(context));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
