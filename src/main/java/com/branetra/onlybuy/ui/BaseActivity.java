/*
 * Gives each screen a set of shared helpers. On creation the screen registers itself with the
 * application so that a logout can close it. The title-bar methods look up views of comm_title, so
 * a subclass calls them only after setContentView with a layout that contains that bar. The
 * progress dialog is created on first use and reused for the life of the screen.
 */
package com.branetra.onlybuy.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branetra.onlybuy.OnlyBuyApplaction;
import com.branetra.onlybuy.R;
import com.branetra.onlybuy.utils.OkhttpUtils;
import com.branetra.onlybuy.weight.BlockDialog;

import java.util.HashMap;

/**
 * Base of the screens: request helpers, the progress dialog, toasts and the shared title bar
 * (comm_title). Each subclass sets its own layout.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * These are not set by this class; both stay null until a subclass assigns them.
     */
    protected OkhttpUtils okhttpUtils;
    protected HashMap<String, String> params;
    private BlockDialog blockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application keeps screens in a weak set, so registering here does not keep a
        // finished screen alive.
        OnlyBuyApplaction.getInstance().addActivity(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        if (blockDialog == null)
            blockDialog = new BlockDialog(this);
        // Repeated calls show the same dialog instance; dismissDialog hides it.
        blockDialog.show();
    }

    public void dismissDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (blockDialog != null && blockDialog.isShowing())
            blockDialog.dismiss();
    }

    /**
     * 显示返回按钮
     */
    public void showBackLable() {
        showFinishLabel(R.id.comm_back_lable);
    }

    /**
     * 显示放弃按钮
     */
    public void showGiveUpLable() {
        showFinishLabel(R.id.comm_give_up_lable);
    }

    private void showFinishLabel(int id) {
        // This is null, and the next line throws a NullPointerException, if the current layout has
        // no view with this id.
        View view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels simply close the screen; giving up saves nothing here.
                finish();
            }
        });
    }

    public void setTitleStr(String title) {
        ((TextView) findViewById(R.id.comm_title_text)).setText(title);
    }

    /**
     * 标题栏右侧图片
     */
    public void setRightImgId(int resId) {
        ImageView view = (ImageView) findViewById(R.id.comm_history_lable);
        view.setImageResource(resId);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置屏幕背景透明度
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The value runs from 0 (fully transparent) to 1 (opaque); passing 1f restores the window.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public String getText(EditText editText) {
        // Leading and trailing spaces are dropped, so "  abc " gives "abc".
        return editText.getText().toString().trim();
    }
}
