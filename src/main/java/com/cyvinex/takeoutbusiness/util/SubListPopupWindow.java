/*
 * Shows the names of a TagBean list in a modal ListPopupWindow through a private adapter. setList
 * refills the adapter's own list and notifies it, so an open popup redraws. Each row inflates the
 * given layout, or the platform single-text row by default, and writes the item's name into its
 * TextView.
 */
package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of TagBeans showing each name. The item layout is a TextView, or holds one with id
 * android:id/text1.
 */
public class SubListPopupWindow extends ListPopupWindow {
    private final TagAdapter adapter;

    public SubListPopupWindow(Context context) {
        this(context, android.R.layout.simple_list_item_1);
    }

    public SubListPopupWindow(Context context, @LayoutRes int itemLayout) {
        super(context);
        adapter = new TagAdapter(context, itemLayout);
        setAdapter(adapter);
        // A modal popup takes focus while shown.
        setModal(true);
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show. A null list empties the popup.
     */
    public void setList(List<TagBean> list) {
        adapter.list.clear();
        if (list != null) adapter.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private static class TagAdapter extends BaseAdapter {
        private final List<TagBean> list = new ArrayList<>();
        private final LayoutInflater inflater;
        private final int layout;

        TagAdapter(Context context, int layout) {
            this.inflater = LayoutInflater.from(context);
            this.layout = layout;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public TagBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever setList changes the contents.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row comes from the same layout, so the TextView lookup below finds the
            // same view again.
            View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
            TextView tv = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
            tv.setText(getItem(position).getName());
            return view;
        }
    }
}
