package com.branetra.onlybuy.weight.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the withdrawal-account lists. Its callers switch pull-to-refresh and load-more
 * off, so it has neither and the two switches do nothing.
 */
public class MRecyclerView extends RecyclerView {
    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
    }
}
