package com.branetra.pullrefresh_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that can be pulled down when its first row is fully shown and up when its last is.
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return atBottom(this);
    }

    /** An empty list, or one whose first row is fully shown. */
    static boolean atTop(AbsListView list) {
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    /** An empty list, or one whose last row is fully shown. */
    static boolean atBottom(AbsListView list) {
        if (list.getCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getMeasuredHeight();
    }
}
