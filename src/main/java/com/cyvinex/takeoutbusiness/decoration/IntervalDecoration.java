/*
 * Reserves space above each item by setting only the top offset; nothing is drawn, so the
 * RecyclerView background shows through the gap.
 */
package com.cyvinex.takeoutbusiness.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size above every item.
 */
public class IntervalDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public IntervalDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first item gets the gap too, so the list starts offset from its top edge.
        outRect.top = offset;
    }
}
