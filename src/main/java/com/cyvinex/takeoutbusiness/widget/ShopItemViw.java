/*
 * One row of the goods-editing form. The constructor reads a name, a value and a divider flag from
 * XML attributes, inflates the row layout into this view and fills it in. Only the value text is
 * kept, so setValue can change it later while the name and divider stay fixed.
 */
package com.cyvinex.takeoutbusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;

/**
 * 商品编辑的每个 item
 */

public class ShopItemViw extends RelativeLayout {

    private TextView tvValue;


    public ShopItemViw(Context context) {
        this(context, null);
    }

    public ShopItemViw(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopItemViw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tab = context.obtainStyledAttributes(attrs, R.styleable.ShopItemViw,
                defStyleAttr, 0);
        // 属性下标：0 是否显示分割线，1 名称，2 值
        String itemName = tab.getString(R.styleable.ShopItemViw_itemName);
        String itemValue = tab.getString(R.styleable.ShopItemViw_itemValue);
        // The divider shows unless the layout sets the flag to false.
        boolean isLine = tab.getBoolean(R.styleable.ShopItemViw_isLine, true);
        tab.recycle();

        // Attaching to this view returns this view, so the lookups below search the inflated
        // children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_shop_item, this);

        TextView tvName = itemView.findViewById(R.id.tv_name);
        tvName.setText(itemName);
        tvValue = itemView.findViewById(R.id.tv_value);
        tvValue.setText(itemValue);
        itemView.findViewById(R.id.line1).setVisibility(isLine?VISIBLE:GONE);
        setClickable(true);
    }

    public void setValue(CharSequence content) {
        tvValue.setText(content);
    }
}
