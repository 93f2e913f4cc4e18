/*
 * Receives list item taps with their view and position, and delete requests by position.
 */
package com.branetra.onlybuy.logic;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onDeleteClick(int position);
}
