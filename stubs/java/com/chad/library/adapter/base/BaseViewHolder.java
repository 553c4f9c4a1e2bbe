// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: cached view lookups, chained setters and
// child-click registration.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** Set by the adapter that created this holder; used to report child clicks. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            if (v != null) views.put(viewId, v);
        }
        return (V) v;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView tv = getView(viewId);
        tv.setText(strId);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setRating(int viewId, float rating) {
        RatingBar bar = getView(viewId);
        bar.setRating(rating);
        return this;
    }

    /** Makes the child view report clicks to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter != null) adapter.dispatchChildClick(BaseViewHolder.this, view);
                }
            });
        }
        return this;
    }
}
