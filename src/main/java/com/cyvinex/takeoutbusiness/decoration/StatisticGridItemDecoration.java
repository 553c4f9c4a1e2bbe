/*
 * Lets a subclass describe each cell's border as four flags, then reserves and draws a 1px line on
 * each flagged side. getItemOffsets and onDraw both ask the subclass about the same adapter
 * position. The answer must therefore depend only on the position, or the reserved gaps and the
 * drawn lines drift apart.
 */
package com.cyvinex.takeoutbusiness.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider whose sides are chosen per item by the subclass: getItemSidesIsHaveOffsets returns
 * {left, top, right, bottom}, and each true side gets a 1px line.
 */
public abstract class StatisticGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    private final Paint paint = new Paint();
    private final int size = 1;

    public StatisticGridItemDecoration(Context context) {
        paint.setColor(DIVIDER_COLOR);
    }

    /**
     * The array must have at least four entries, in the order left, top, right, bottom; a shorter
     * one throws when indexed.
     */
    protected abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? size : 0, sides[1] ? size : 0, sides[2] ? size : 0, sides[3] ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Each line lies just outside the child's bounds, inside the space that getItemOffsets
            // reserved for it.
            if (sides[0]) c.drawRect(l - size, t, l, b, paint);
            if (sides[1]) c.drawRect(l, t - size, r, t, paint);
            if (sides[2]) c.drawRect(r, t, r + size, b, paint);
            // The bottom line extends 1px on each side that also has a vertical line, closing the
            // corners.
            if (sides[3]) c.drawRect(l - (sides[0] ? size : 0), b, r + (sides[2] ? size : 0), b + size, paint);
        }
    }
}
