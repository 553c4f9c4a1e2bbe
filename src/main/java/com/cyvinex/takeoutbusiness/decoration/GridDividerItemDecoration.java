/*
 * Draws the dividers of a grid in two matching steps: getItemOffsets reserves 1px to the right of
 * and below each cell that needs a line, and onDraw paints those same strips in the reserved
 * space. Both methods use the same two position tests, so the gaps and the lines line up. Any
 * layout manager other than GridLayoutManager is treated as one column, which gives lines only
 * between rows.
 */
package com.cyvinex.takeoutbusiness.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px lines between the cells of a grid: right of every cell but the last column, below every
 * cell but the last row. The outer border stays open.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    private final Paint paint = new Paint();
    /**
     * Thickness is in pixels, not dp, so the line stays one physical pixel on every screen
     * density.
     */
    private final int size = 1;

    public GridDividerItemDecoration(Context context) {
        paint.setColor(DIVIDER_COLOR);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private static boolean isLastColumn(int position, int spanCount) {
        // Assumes each item takes one span: with 3 columns, positions 2, 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        // Example: 7 items in 3 columns leave 1 item in the last row, so only position 6 is in it;
        // 6 items give a full last row of positions 3 to 5.
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) return;
        int span = spanCount(parent);
        outRect.set(0, 0,
                isLastColumn(position, span) ? 0 : size,
                isLastRow(position, span, state.getItemCount()) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean right = !isLastColumn(position, span);
            boolean bottom = !isLastRow(position, span, itemCount);
            if (right) {
                // The right strip runs 1px further down when a bottom line exists, filling the
                // corner where the two lines meet.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size,
                        child.getBottom() + (bottom ? size : 0), paint);
            }
            if (bottom) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
