/*
 * Search page for a shop address. The text field and city start from the launching intent's
 * "address" and "city" extras. Every later edit sends the text, suffixed with the city when a shop
 * is saved, to a text search whose results replace the list. Tapping a result returns it with the
 * current city as RESULT_OK and closes the page. The city can be switched from a popup whose list
 * is fetched from the server on first use and then cached.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.adapter.AddressListAdapter;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.OkHttpClientManager;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.CityBean;
import com.cyvinex.takeoutbusiness.bean.SearchFormTextBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.TagBean;
import com.cyvinex.takeoutbusiness.util.LogUtils;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.SubListPopupWindow;

import java.util.ArrayList;
import java.util.List;

//搜索地址页
public class MapsTextSearchActivity extends BaseActivity implements TextWatcher {
    /**
     * Current city name, used as the search suffix and returned with a result; it starts from the
     * intent and changes on a popup pick.
     */
    private String city;
    private AddressListAdapter addressListAdapter;
    /**
     * Cache of the server's cities; null or empty means the next tap on the city fetches again.
     */
    private List<TagBean> cityLists;
    private SubListPopupWindow mListPop;
    private TextView tvCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_search);
        bindToolBar();
        initId();
    }

    private void initId() {
        EditText tv_address = findViewById(R.id.et_address);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        addressListAdapter = new AddressListAdapter();
        recyclerView.setAdapter(addressListAdapter);
        addressListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchFormTextBean.ResultsBean resultsBean = (SearchFormTextBean.ResultsBean) adapter.getItem(position);
                if (resultsBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result",resultsBean);
                    intent.putExtra("city",city);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the watcher is attached, so the prefilled text doesn't start a search.
        tv_address.setText(getIntent().getStringExtra("address"));
        tv_address.addTextChangedListener(this);
        //city
        tvCity = findViewById(R.id.tv_city);
        city = getIntent().getStringExtra("city");
        tvCity.setText(city);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCity();
            }
        });
        initPop();
    }

    private void getCity() {
        if (cityLists != null && !cityLists.isEmpty()) {
            showListPop(tvCity, cityLists);
        } else {
            mLoadingDialog.show();
            RetrofitUtils.create().cityList().enqueue(new JsonCallBack<List<CityBean>>() {
                @Override
                public void success(List<CityBean> response) {
                    mLoadingDialog.dismiss();
                    // Each city becomes a TagBean of its id and name; the list is built fresh and
                    // kept for later taps.
                    cityLists = new ArrayList<>();
                    for (CityBean bean: response) {
                        cityLists.add(new TagBean(bean.getId(),bean.getCity_name()));
                    }
                    showListPop(tvCity, cityLists);
                }

                @Override
                public void failure() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    private void initPop() {
        // Popup rows use the item_city layout and are offset down from their anchor by the c5
        // dimension.
        mListPop = new SubListPopupWindow(mContext, R.layout.item_city);

        int paddingXs = getResources().getDimensionPixelSize(R.dimen.c5);
        mListPop.setVerticalOffset(paddingXs);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TagBean item = (TagBean) parent.getAdapter().getItem(position);
                LogUtils.d(item.toString());
                TextView anchorView = (TextView) mListPop.getAnchorView();
                if (anchorView != null) {
                    // Only a pick anchored on the city view changes the city; its id goes into the
                    // tag and its name into city.
                    if (anchorView.getId() == tvCity.getId()) {
                        // A new city doesn't rerun the search; it applies from the next edit.
                        city = item.getName();
                        tvCity.setText(item.getName());
                        tvCity.setTag(item.getKey());
                    }
                }

                mListPop.dismiss();
            }
        });
    }

    private void showListPop(TextView anchor, List<TagBean> list) {
        mListPop.setList(list);
        mListPop.setAnchorView(anchor);
        mListPop.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change sends its own request, and each response replaces the list when it arrives,
        // in whatever order.
        findPlaceFromText(s.toString());

    }

    private void findPlaceFromText(String input) {
        // Clearing the field sends nothing and leaves the last results in place.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        //搜索格式：地址 in city
        ShopBean shopBean = (ShopBean) PrefsUtils.getObject(this, "shopInfo");
        if (shopBean != null) {
            input = String.format("%s in %s", input, city);
        }
        OkHttpClientManager.getInstance().getTextSearch(input, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onResponse(SearchFormTextBean response) {
                addressListAdapter.replaceData(response.getResults());
            }
        });
    }
}
