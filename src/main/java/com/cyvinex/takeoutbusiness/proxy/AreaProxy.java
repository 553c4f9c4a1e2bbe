/*
 * Turns a bound TextView into an area-code picker. bind wires the click handler, restores codes
 * cached in preferences and prepares a popup anchored to the view. A click shows the cached list
 * at once when there is one and also requests the list from the server; a successful reply
 * replaces codes, rewrites the cache and reopens the popup. Choosing an item writes its name into
 * the view and its key into the view's tag, so callers read the chosen value from getTag. bind
 * must be called first, since every other member relies on the context and view it sets.
 */
package com.cyvinex.takeoutbusiness.proxy;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.AreaCodeBean;
import com.cyvinex.takeoutbusiness.bean.TagBean;
import com.cyvinex.takeoutbusiness.util.JsonUtil;
import com.cyvinex.takeoutbusiness.util.LoadingDialog;
import com.cyvinex.takeoutbusiness.util.LogUtil;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.SubListPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AreaProxy {
    private static final String TAG = "AreaProxy";
    private static final String cacheKey = "prefix_mobile";
    private Context context;
    private TextView bindView;
    private SubListPopupWindow mListPop;
    /**
     * Guards getCodes so the server request runs at most once per instance; it is never reset, not
     * even after the failure callback.
     */
    private boolean executeOnce = false;
    private List<AreaCodeBean> codes;
    private LoadingDialog loadingDialog;
    private Gson gson;

    public void bind(TextView view) {
        bindView = view;
        context = bindView.getContext();
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaProxy.this.onClick();
            }
        });
        initData();
    }

    private void initData() {
        gson = new Gson();
        //解析缓存地区代码
        codes = JsonUtil.getList(AreaCodeBean.class, PrefsUtils.getString(context, cacheKey));
        loadingDialog = new LoadingDialog(context);
        initPop();
    }

    private void initPop() {
        mListPop = new SubListPopupWindow(context);
        mListPop.setAnchorView(bindView);
        // Moves the popup vertically by the c10 dimension, converted to pixels, relative to the
        // anchor view.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.c10);
        mListPop.setVerticalOffset(margin);

        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TagBean bean = ((TagBean) parent.getAdapter().getItem(position));
                LogUtil.d(TAG, bean.toString());
                bindView.setText(bean.getName());
                bindView.setTag(bean.getKey());
                mListPop.dismiss();
            }
        });

        mListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeArrow();
            }
        });
    }

    /**
     * 点击地区显示popup
     */
    private void onClick() {
        // With no codes the popup appears only once the request succeeds; with cached codes it
        // opens immediately and a later reply reopens it with fresh data.
        if (codes == null || codes.isEmpty()) {
            getCodes();
        } else {
            refreshUI();
            getCodes();
        }
    }

    private void changeArrow() {

    }

    private void refreshUI() {
        // Writes the current codes back to preferences before building the list, so the cache
        // mirrors what was last shown.
        String json = gson.toJson(codes);
        PrefsUtils.setString(context,cacheKey,json);

        ArrayList<TagBean> list = new ArrayList<>();
        for (AreaCodeBean code : codes) {
            // Each code becomes a TagBean built from its id and area code; the item click reads it
            // back through getName and getKey.
            list.add(new TagBean(code.getId(), code.getAreacode()));
        }
        refreshPopList(list);
    }

    public void refreshPopList(List<TagBean> tags) {
        mListPop.setList(tags);
        mListPop.show();
    }

    private void getCodes() {
        //每次进入地区只执行一次
        if (executeOnce) return;
        executeOnce = true;

        loadingDialog.show();
        RetrofitUtils.create().getAreaCodeList().enqueue(new JsonCallBack<List<AreaCodeBean>>() {
            @Override
            public void success(List<AreaCodeBean> bean) {
                loadingDialog.dismiss();
                codes = bean;
                refreshUI();
            }

            @Override
            public void failure() {
                loadingDialog.dismiss();
            }
        });
    }
}
