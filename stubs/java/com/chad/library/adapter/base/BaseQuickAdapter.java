// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: items from one layout, header and footer
// views (each its own view type), an empty view, item / child clicks and load-more.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x100;
    private static final int TYPE_HEADER = 0x1000;
    private static final int TYPE_FOOTER = 0x2000;

    private final int layoutResId;
    private List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The item at a data position (headers not counted), or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    /** Uses the given list itself; also re-opens load-more. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        resetLoadMore();
        refresh();
    }

    /** Copies the items into the adapter's list; also re-opens load-more. */
    public void replaceData(Collection<? extends T> newData) {
        if (newData != data) {
            data.clear();
            if (newData != null) data.addAll(newData);
        }
        resetLoadMore();
        refresh();
    }

    public void addData(T item) {
        // Notifies a full data-set change, whereas the library notifies only the inserted range,
        // so no insert animation runs here.
        data.add(item);
        refresh();
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        refresh();
    }

    // ---- header, footer, empty view ----

    public int addHeaderView(View header) {
        headers.add(header);
        refresh();
        return headers.size() - 1;
    }

    public int addFooterView(View footer) {
        footers.add(footer);
        refresh();
        return footers.size() - 1;
    }

    /** Shown in place of the items while the data is empty (headers and footers stay). */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        refresh();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private boolean showsEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int pos = holder.getAdapterPosition();
        if (childClickListener != null && pos != RecyclerView.NO_POSITION) {
            childClickListener.onItemChildClick(this, view, pos - headers.size());
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The current load-more request finished; the next one may start. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages: no requests until new data is set. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    private void resetLoadMore() {
        loading = false;
        loadMoreEnded = false;
    }

    private void maybeLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || loading || loadMoreEnded) return;
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // Headers and footers stay beside the empty view here, whereas the library by default
        // shows the empty view alone unless header-and-empty display is turned on.
        return headers.size() + (showsEmpty() ? 1 : data.size()) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each header and footer takes its own adapter position here, whereas the library puts all
        // headers in one LinearLayout that counts as a single position, and does the same for
        // footers.
        if (position < headers.size()) return TYPE_HEADER + position;
        int p = position - headers.size();
        int body = showsEmpty() ? 1 : data.size();
        if (p < body) return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
        return TYPE_FOOTER + (p - body);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        fixSpans(parent instanceof RecyclerView ? (RecyclerView) parent : recyclerView);
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else if (viewType == TYPE_EMPTY) {
            view = emptyLayout;
        } else if (viewType >= TYPE_FOOTER) {
            view = footers.get(viewType - TYPE_FOOTER);
        } else {
            view = headers.get(viewType - TYPE_HEADER);
        }
        detach(view);
        // Always builds a plain BaseViewHolder, whereas the library creates the adapter's own
        // holder subclass, so a K that is a subclass fails with a ClassCastException here.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, pos - headers.size());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != TYPE_ITEM) return;
        int p = position - headers.size();
        convert(holder, data.get(p));
        // Load-more starts when the last item is bound, and no loading, end or failed row is
        // shown, whereas the library appends a load-more view after the items.
        if (p == data.size() - 1) maybeLoadMore();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
        fixSpans(rv);
    }

    private void refresh() {
        fixSpans(recyclerView);
        notifyDataSetChanged();
    }

    /** In a grid, headers, footers and the empty view take a whole row. */
    private void fixSpans(RecyclerView rv) {
        if (rv == null || !(rv.getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        if (old instanceof FullSpanLookup && ((FullSpanLookup) old).adapter == this) return;
        grid.setSpanSizeLookup(new FullSpanLookup(this, grid));
    }

    private static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final BaseQuickAdapter<?, ?> adapter;
        private final GridLayoutManager grid;

        FullSpanLookup(BaseQuickAdapter<?, ?> adapter, GridLayoutManager grid) {
            this.adapter = adapter;
            this.grid = grid;
        }

        @Override
        public int getSpanSize(int position) {
            return adapter.getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
