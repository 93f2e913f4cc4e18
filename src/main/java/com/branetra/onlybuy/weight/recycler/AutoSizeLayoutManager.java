package com.branetra.onlybuy.weight.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that measures its rows, so a list with wrap_content height takes the
 * height of its rows (LinearLayoutManager's auto-measure, on by default).
 */
public class AutoSizeLayoutManager extends LinearLayoutManager {

    public AutoSizeLayoutManager(Context context) {
        super(context);
    }
}
