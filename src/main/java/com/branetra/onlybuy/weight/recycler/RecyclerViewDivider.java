/*
 * Reserves dividerHeight pixels below each row through getItemOffsets and fills that gap with the
 * paint colour in onDraw, so the two methods must use the same height.
 */
package com.branetra.onlybuy.weight.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour below each row of a vertical list. A height of 0 or less draws a 1px
 * line.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight > 0 ? dividerHeight : 1;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so every row, the last one included, gets the gap under it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Fills from the child's bottom down by dividerHeight across its width; for example, a
            // child bottom at 300 with height 2 paints y 300 to 302.
            c.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
        }
    }
}
