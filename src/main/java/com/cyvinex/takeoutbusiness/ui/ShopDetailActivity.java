/*
 * Hosts one editing screen for the shop field chosen by the Shop value in the "request" extra.
 * onCreate binds the toolbar, then picks the matching fragment through createFragment and a title
 * through getBarTitle. The toolbar's back icon acts like the back button.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.constant.Shop;
import com.cyvinex.takeoutbusiness.fragment.UpdateBusinessBulletinFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateBusinessIntroductionFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateBusinessMobileFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateBusinessTimeFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateShopAddressFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateShopNameFragment;
import com.cyvinex.takeoutbusiness.fragment.UpdateStartPriceFragment;
import com.cyvinex.takeoutbusiness.util.MyToolBar;

public class ShopDetailActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it can only be used after that call.
     */
    MyToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        // ShopActivity's onClick puts this value in the intent, and both the fragment and the
        // title depend on it.
        Shop shop= (Shop) getIntent().getSerializableExtra("request");
        // A recreated screen keeps its restored fragment instead of adding a second one.
        if (savedInstanceState == null) {
            Fragment fragment=createFragment(shop);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
        String title=getBarTitle(shop);
        // setIconOnClickListener returns the toolbar, so setTvTitle is chained onto it.
        mToolBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setTvTitle(title);
    }

    /**
     * Starts from the introduction title so that a value outside the switch still gets one. The
     * field name is then inserted into the update_Placeholders format string; for example,
     * shopName inserts the shop_name string.
     */
    private String getBarTitle(Shop shop){
        String title=getString(R.string.BusinessIntroduction);
        switch (shop){
            case shopName:
                title=getString(R.string.shop_name);
                break;
            case businessHours:
                title=getString(R.string.BusinessHours);
                break;
            case reservationCall:
                title=getString(R.string.ReservationsPleaseCall);
                break;
            case shopAddress:
                title=getString(R.string.shop_address);
                break;
            case startPrice:
                title=getString(R.string.starting_price);
                break;
            case shopPost:
                title=getString(R.string.shop_post);
                break;
            case businessIntroduction:
                title=getString(R.string.BusinessIntroduction);
                break;
            default:
                break;
        }
        return getString(R.string.update_Placeholders,title);
    }
    /**
     * Each Shop value maps to one fragment class. Any value outside the switch keeps the business
     * time fragment created before it.
     */
    public Fragment createFragment(Shop shop) {
        Fragment fragment = new UpdateBusinessTimeFragment();
        switch (shop) {
            case shopName:
                fragment = new UpdateShopNameFragment();
                break;
            case businessHours:
                fragment = new UpdateBusinessTimeFragment();
                break;
            case reservationCall:
                fragment = new UpdateBusinessMobileFragment();
                break;
            case shopAddress:
                fragment = new UpdateShopAddressFragment();
                break;
            case startPrice:
                fragment = new UpdateStartPriceFragment();
                break;
            case shopPost:
                fragment = new UpdateBusinessBulletinFragment();
                break;
            case businessIntroduction:
                fragment = new UpdateBusinessIntroductionFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

}
