/*
 * Callback with one method per choice: onItemcancel and onItemaffirm.
 */
package com.branetra.onlybuy.logic;

public interface PopCallBack {
    void onItemcancel();

    void onItemaffirm();
}
