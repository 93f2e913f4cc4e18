/*
 * Builds the dialog's views in code: a vertical white root holding the title, the content and a
 * right-aligned button row. title, content and btnText fill these views and return the dialog so
 * calls can be chained. setOnBtnClickL only stores listeners, which buttons look up by index when
 * clicked, so it may be called before or after btnText.
 */
package com.branetra.onlybuy.upapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with a title, a content text and a row of buttons, built in code. The setters
 * return the dialog so calls chain. The n-th listener given to setOnBtnClickL serves the n-th
 * button; a button with no listener only closes the dialog.
 */
public class MaterialDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llBtns;
    private OnBtnClickL[] onBtnClickLs = new OnBtnClickL[0];

    public MaterialDialog(Context context) {
        super(context);
        // This must run before setContentView, because Dialog refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels, for example 60 px at density 3; the content and button row use half of
        // it in places.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // About 85% of the screen width, like a material alert.
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTitle.setPadding(pad, pad, pad, 0);
        root.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setPadding(pad, pad / 2, pad, pad);
        root.addView(tvContent);

        llBtns = new LinearLayout(context);
        llBtns.setGravity(Gravity.RIGHT);
        llBtns.setPadding(pad / 2, 0, pad / 2, pad / 2);
        root.addView(llBtns);

        setContentView(root);
    }

    public MaterialDialog title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public MaterialDialog titleTextSize(float size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public MaterialDialog content(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * One button per text, left to right.
     */
    public MaterialDialog btnText(String... texts) {
        // Earlier buttons are removed, so a second call replaces the row instead of adding to it.
        llBtns.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            // The index is captured for each button so that its click finds the listener at the
            // same position.
            final int index = i;
            Button btn = new Button(getContext());
            btn.setText(texts[i]);
            btn.setTextColor(Color.parseColor("#FF9D1E"));
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with a listener does not close the dialog by itself; the listener
                    // has to call dismiss. Example: with buttons 取消 and 确定 and setOnBtnClickL(l),
                    // 取消 runs l and 确定 just closes the dialog.
                    if (index < onBtnClickLs.length && onBtnClickLs[index] != null) {
                        onBtnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            llBtns.addView(btn);
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // The array is kept as given and read again on each click.
        this.onBtnClickLs = onBtnClickLs;
    }
}
