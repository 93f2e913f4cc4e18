/*
 * Callback interface with one no-argument method for reporting a button click.
 */
package com.branetra.onlybuy.upapp;

/**
 * 按钮点击回调接口。
 */
public interface OnBtnClickL {
    public void onBtnClick();
}
