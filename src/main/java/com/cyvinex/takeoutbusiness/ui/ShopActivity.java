/*
 * Shows and edits a shop's profile from a ShopBean cached in preferences under "shopInfo". Each
 * onResume and onRestart reloads that cache into the avatar, the title, the status radio buttons
 * and the row views. Edits go through network calls whose success handlers write the returned
 * fields back into the cache, and for the address also refresh the screen. Text rows open
 * ShopDetailActivity with a Shop value. The avatar and address rows first pass through the
 * permission dispatcher, which calls back showAvatar or goLocPicker. The map picker returns
 * through onActivityResult, which stores the chosen place in fields that upAddr then sends.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.constant.Shop;
import com.cyvinex.takeoutbusiness.proxy.UploadProxy;
import com.cyvinex.takeoutbusiness.util.DrawableUtil;
import com.cyvinex.takeoutbusiness.util.ImgUtil;
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.widget.ShopItemViw;
import com.leaf.mxlocpicker.MapLocChooseAct;
import com.leaf.mxlocpicker.MapPickerInvoke;
import com.leaf.mxlocpicker.bean.PoiBean;

import java.util.List;

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views. Each is bound in findId and given this activity as its click listener in
     * initListener, so onClick tells them apart by view id.
     */
    private ShopItemViw shopName, businessHours, reservationCall, shopAddress, startPrice, shopPost, BusinessIntroduction;
    private ShopItemViw update_pwd;

    /**
     * Picked location, set in onActivityResult and read by upAddr both when building the request
     * and when its success handler writes the coordinates into the cache.
     */
    private Double mLatitude, mLongitude;
    private String newAddress;
    /**
     * Province and city names joined with no separator; they are saved into the cache only after
     * the address upload succeeds.
     */
    private String city;

    private TextView tvTitle, tvUploadPic;
    private ImageView ivAvatar;
    /**
     * Cached shop, reloaded on each refreshUI. updateBusinessStatus changes and saves this same
     * object and goLocPicker reads its coordinates, so it stays null until a refresh finds a
     * cache.
     */
    private ShopBean bean;

    private RadioGroup rgStatus;
    private RadioButton rbStatusOpen, rbStatusResting;

    /**
     * Created on the first avatar tap and reused afterwards, so the dialog and its callback are
     * set up once.
     */
    private UploadProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Views must be found before initListener attaches listeners to them; the data itself is
        // filled later by onResume.
        findId();
        initListener();
    }

    /**
     * Rebuilds the screen from the preference cache rather than from fields, so changes saved by
     * ShopDetailActivity or by the callbacks here show up; with no cache nothing on screen
     * changes.
     */
    private void refreshUI() {
        //刷新
        bean = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
        if (bean != null) {
            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .placeholder(R.mipmap.ic_default_avatar)
                    .error(R.mipmap.ic_default_avatar)
                    .into(ivAvatar);
            //营业状态
            // A listener from an earlier pass is taken off first, so restoring the cached state
            // sends nothing.
            rgStatus.setOnCheckedChangeListener(null);
            // Status 1 checks the open button; any other value, including the 2 sent for resting,
            // checks the resting button.
            if (bean.getBusiness_status() == 1) {
                rbStatusOpen.setChecked(true);
            } else {
                rbStatusResting.setChecked(true);
            }
            // The listener is attached only after the button has been set from the cache, so
            // showing the saved state does not itself send a request.
            rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checking open sends 1 and anything else sends 2; the cache is only updated
                    // once the server answers.
                    if (checkedId == rbStatusOpen.getId()) {
                        //营业
                        updateBusinessStatus(1);
                    } else {
                        //休息中
                        updateBusinessStatus(2);
                    }
                }
            });
            shopName.setValue(bean.getShop_name());
            shopPost.setValue(bean.getBusiness_bulletin());
            BusinessIntroduction.setValue(bean.getBusiness_desc());
            tvTitle.setText(bean.getShop_name());
            businessHours.setValue(bean.getBusiness_time());
            reservationCall.setValue(bean.getBusiness_mobile());
            startPrice.setValue(bean.getBusiness_price());
            // 只有坐标已设置时才显示地址
            if (bean.getShop_lat() != 0 && bean.getShop_log() != 0) {
                shopAddress.setValue(bean.getShop_address());
            }
        }
    }

    private void initListener() {
        shopName.setOnClickListener(this);
        businessHours.setOnClickListener(this);
        reservationCall.setOnClickListener(this);
        shopAddress.setOnClickListener(this);
        startPrice.setOnClickListener(this);
        shopPost.setOnClickListener(this);
        BusinessIntroduction.setOnClickListener(this);
        tvUploadPic.setOnClickListener(this);
        update_pwd.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and sends the status. On success only the status from the response
     * is copied into the bean field, and the whole bean is then saved. On failure only the dialog
     * is closed and the cache is left as it was.
     */
    private void updateBusinessStatus(int status) {
        mLoadingDialog.show();
        RetrofitUtils.create().businessStatus(status)
                .enqueue(new JsonCallBack<ShopBean>(true) {
                    @Override
                    public void success(ShopBean shopBean) {
                        mLoadingDialog.dismiss();
                        bean.setBusiness_status(shopBean.getBusiness_status());
                        PrefsUtils.saveObject(mContext, "shopInfo", bean);
                    }

                    @Override
                    public void failure() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the address and coordinates chosen in onActivityResult. On success the cache takes the
     * address text returned by the server, but the city and coordinates from the fields. refreshUI
     * then runs, and with nonzero coordinates the address row is filled there.
     */
    public void upAddr() {
        RetrofitUtils.create().saveShopAddress(newAddress, mLatitude, mLongitude)
                .enqueue(new JsonCallBack<ShopBean>(true) {
                    @Override
                    public void success(ShopBean shopBean) {
                        mLoadingDialog.dismiss();
                        // The cache is read fresh here instead of using the bean field. With no
                        // cache the save is skipped, but the screen is still refreshed.
                        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
                        if (shopInfo != null) {
                            shopInfo.setShop_address(shopBean.getShop_address());
                            shopInfo.setCity_name(city);
                            shopInfo.setShop_lat(mLatitude);
                            shopInfo.setShop_log(mLongitude);
                            PrefsUtils.saveObject(mContext, "shopInfo", shopInfo);
                        }
                        refreshUI();
                    }

                    @Override
                    public void failure() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择位置
        if (requestCode == 100 && data != null) {
            PoiBean bean = data.getParcelableExtra("MapLocChooseAct.data");
            // For example, province "P" and city "C" give "PC".
            city = String.format("%s%s", bean.getAdProvice(), bean.getAddCity());
            newAddress = bean.getDetail();
            mLatitude = bean.getLat();
            mLongitude = bean.getLng();
            upAddr();
        }

    }

    private void findId() {
        bindToolBar();
        tvTitle = findViewById(R.id.tv_title);
        tvUploadPic = findViewById(R.id.tv_uploadPic);
        // The upload button gets a hollow rectangle drawable built from colorWhite, statusColor
        // and the c5 dimension.
        GradientDrawable drawableNormal = DrawableUtil.createHollowRectDrawable(mContext,
                R.color.colorWhite,
                R.color.statusColor,
                R.dimen.c5);
        tvUploadPic.setBackground(drawableNormal);
        ivAvatar = findViewById(R.id.iv_avatar);

        shopName = findViewById(R.id.shopName);
        businessHours = findViewById(R.id.businessHours);
        reservationCall = findViewById(R.id.reservationCall);
        shopAddress = findViewById(R.id.shopAddress);
        startPrice = findViewById(R.id.startPrice);
        shopPost = findViewById(R.id.shopPost);
        BusinessIntroduction = findViewById(R.id.BusinessIntroduction);
        update_pwd = findViewById(R.id.update_pwd);

        //营业状态
        rgStatus = findViewById(R.id.rg_businessStatus);
        rbStatusOpen = findViewById(R.id.rb_BusinessStatus_open);
        rbStatusResting = findViewById(R.id.rb_BusinessStatus_restin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits that other screens saved to the cache
        // appear here.
        refreshUI();
    }

    @Override
    public void onClick(View v) {
        //修改头像
        if (v.getId() == R.id.tv_uploadPic) {
            // Camera and storage permissions are checked first; showAvatar runs now if they are
            // held, otherwise after the user grants them.
            ShopActivityPermissionsDispatcher.showAvatarWithPermissionCheck(ShopActivity.this);
        } else if (v.getId() == R.id.shopAddress) {
            //商家地址
            ShopActivityPermissionsDispatcher.goLocPickerWithPermissionCheck(ShopActivity.this);
        } else if (v.getId() == R.id.update_pwd) {
            startActivity(new Intent(mContext, UpdatePwdActivity.class));
        } else {
            // Every other row opens the editor with the Shop value that selects its fragment and
            // title; ids not in the switch return without starting anything.
            Intent intent = new Intent(mContext, ShopDetailActivity.class);
            switch (v.getId()) {
                case R.id.BusinessIntroduction:
                    intent.putExtra("request", Shop.businessIntroduction);
                    break;
                case R.id.businessHours:
                    intent.putExtra("request", Shop.businessHours);
                    break;
                case R.id.reservationCall:
                    intent.putExtra("request", Shop.reservationCall);
                    break;
                case R.id.shopAddress:
                    intent.putExtra("request", Shop.shopAddress);
                    break;
                case R.id.shopName:
                    intent.putExtra("request", Shop.shopName);
                    break;
                case R.id.shopPost:
                    intent.putExtra("request", Shop.shopPost);
                    break;
                case R.id.startPrice:
                    intent.putExtra("request", Shop.startPrice);
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is followed by onStart and onResume, so a restarted screen reloads the cache
        // twice.
        refreshUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the dispatcher, which resumes the action matching the request code.
        ShopActivityPermissionsDispatcher.onRequestPermissionsResult(ShopActivity.this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher only once permissions are held. The proxy is given the loading
     * dialog and passes each single uploaded image to updateAvatar, whose callbacks dismiss that
     * dialog.
     */
    public void showAvatar() {
        if (mProxy == null) {
            mProxy = new UploadProxy(this);
            mProxy.setCallBack(mLoadingDialog, new UploadProxy.CallBack() {
                @Override
                public void parts(UpLoadImage img) {
                    updateAvatar(img);
                }

                @Override
                public void partsList(List<UpLoadImage> images) {

                }
            });
        }
        mProxy.showDialog();
    }

    /**
     * Opens the map picker at the cached coordinates, or at the location fix when none are
     * cached; the choice comes back in onActivityResult with request code 100.
     */
    public void goLocPicker() {
        MapPickerInvoke invoke = new MapPickerInvoke();
        Intent intent = new Intent(mContext, MapLocChooseAct.class);
        // Coordinates are passed only when both are nonzero, the same test refreshUI uses to
        // decide whether to show the address.
        if (bean != null && bean.getShop_lat() != 0 && bean.getShop_log() != 0) {
            invoke.setLat(bean.getShop_lat());
            invoke.setLng(bean.getShop_log());
            intent.putExtra("MapLocChooseAct.data", invoke);
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Called by the dispatcher when the avatar permissions are refused and the system will show no
     * rationale; it shows the camera permission message in a dialog.
     */
    public void dealPermission() {
        String showMsg = getString(R.string.cameraPermission);
        new NeverAskAgainUtil().showDialog(mContext, showMsg);
    }

    /**
     * Saves the uploaded image path as the avatar. On success the returned avatar URL is written
     * into a fresh read of the cache and loaded into the image view; with no cache neither
     * happens.
     */
    private void updateAvatar(final UpLoadImage img) {
        RetrofitUtils.create().saveAvatar(img.getPath())
                .enqueue(new JsonCallBack<ShopBean>() {
                    @Override
                    public void success(ShopBean shopBean) {
                        mLoadingDialog.dismiss();
                        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
                        if (shopInfo != null) {
                            shopInfo.setAvatar(shopBean.getAvatar());
                            //保存shopInfo
                            PrefsUtils.saveObject(mContext, "shopInfo", shopInfo);
                            ImgUtil.into(mContext, shopBean.getAvatar(), ivAvatar);
                        }
                    }

                    @Override
                    public void failure() {
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
