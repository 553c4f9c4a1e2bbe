/*
 * Lets a merchant create or edit one hotel room listing: title, count, price, unit, area, floor,
 * guest count, images and four yes/no style amenity choices. onCreate reads a CommodityInvoke from
 * the intent extras, and a null bean there means create mode. modelInit pushes an existing bean
 * into the form fields and the view model's LiveData, whose observers check the matching radio
 * buttons. The radio listeners keep the view model's Int codes current, and getParameterMap
 * collects everything for the add or edit request. The request endpoint depends on the app's
 * current platform type.
 */
package com.cyvinex.takeoutbusiness.hotel

import android.Manifest
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.daimajia.slider.thirdUI.view.AutoSlippingSlider
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.api.AppConfig
import com.cyvinex.takeoutbusiness.api.CommodityInvoke
import com.cyvinex.takeoutbusiness.api.NoDataCallBack
import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import com.cyvinex.takeoutbusiness.api.RetrofitUtils
import com.cyvinex.takeoutbusiness.api.loadSlider
import com.cyvinex.takeoutbusiness.api.text
import com.cyvinex.takeoutbusiness.api.toUploadArrStr
import com.cyvinex.takeoutbusiness.base.AppSingle
import com.cyvinex.takeoutbusiness.base.BaseAct
import com.cyvinex.takeoutbusiness.bean.BaseBean
import com.cyvinex.takeoutbusiness.bean.CommodityListBean
import com.cyvinex.takeoutbusiness.bean.UpLoadImage
import com.cyvinex.takeoutbusiness.event.CommodityEvent
import com.cyvinex.takeoutbusiness.proxy.UploadProxy
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil
import com.cyvinex.takeoutbusiness.view.EtShopEditMenu

import ezy.ui.view.RoundButton

import org.greenrobot.eventbus.EventBus

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call

/**
 * The RuntimePermissions annotation makes PermissionsDispatcher generate
 * showImgPopWithPermissionCheck and the two-argument onRequestPermissionsResult used below, so the
 * camera permission is checked before showImgPop runs.
 */
@RuntimePermissions
class HotelGoodEditAct : BaseAct() {
    /**
     * View references bound in findViews; each is null until onCreate has called it.
     */
    private var vgBox: LinearLayout? = null
    private var ivCover: AutoSlippingSlider? = null
    private var btnUpload: RoundButton? = null
    private var emShopCate: EtShopEditMenu? = null
    private var emShopName: EtShopEditMenu? = null
    private var emShopCount: EtShopEditMenu? = null
    private var emShopPrice: EtShopEditMenu? = null
    private var emShopUnit: EtShopEditMenu? = null
    private var emShopArea: EtShopEditMenu? = null
    private var emShopFloor: EtShopEditMenu? = null
    private var emShopPersonCount: EtShopEditMenu? = null
    private var vgWindowChoose: RadioGroup? = null
    private var vgWindowChooseAll: RadioButton? = null
    private var vgWindowChooseAllNot: RadioButton? = null
    private var vgWindowChoosePartial: RadioButton? = null
    private var vgSmokeChoose: RadioGroup? = null
    private var vgSmokeChooseNot: RadioButton? = null
    private var vgSmokeChooseCan: RadioButton? = null
    private var vgBreakfastChoose: RadioGroup? = null
    private var vgBreakfastChooseHas: RadioButton? = null
    private var vgBreakfastChooseNot: RadioButton? = null
    private var vgWifiChoose: RadioGroup? = null
    private var vgWifiChooseHas: RadioButton? = null
    private var vgWifiChooseNot: RadioButton? = null
    private var btnSubmit: RoundButton? = null

    /**
     * Parcelable passed in the extras; its type and typeName go into every request and its bean
     * decides create versus edit.
     */
    var invoke: CommodityInvoke? = null
    /**
     * Room being edited; null in create mode.
     */
    var model: CommodityListBean? = null
    val vm: HotelGoodEditVm =
        HotelGoodEditVm()
    /**
     * Serialized image value sent as "img". It comes from the loaded bean or from the latest
     * upload.
     */
    protected var dish_img: String? = null
    /**
     * Stays true when there are no extras at all, so a bare launch opens in create mode.
     */
    protected var isCreate = true
    /**
     * Order matters: views are bound before anything touches them, extras are read before the
     * toolbar title is chosen, and initView registers the radio listeners and observers before
     * modelInit posts values into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotel_good_edit)
        findViews()
        intent.extras?.let {
            invoke = it.getParcelable(AppConfig.BUNDLE_DATA_KEY)
            model = invoke?.bean
            it.run {
                isCreate = model == null
            }
        }
        initToolBar(if (isCreate) "添加酒店" else "编辑酒店")
        initView()

        vm.initData()
        modelInit()
    }


    /**
     * Builds a fresh map on every submit, so it reflects the form at that moment. Empty fields are
     * sent as their raw values or null rather than rejected.
     */
    fun getParameterMap(): MutableMap<String, String?> {
        val map: MutableMap<String, String?> = HashMap()
        map["type_id"] = invoke?.type
        map["type_name"] = invoke?.typeName
        map["name"] = emShopName?.value
        map["num"] = emShopCount?.value
        map["price"] = emShopPrice?.value
        map["unit"] = emShopUnit?.value
        // The "img" key is left out entirely while no image has been loaded or uploaded.
        if (!TextUtils.isEmpty(dish_img)) map["img"] = dish_img

        map["size"] = emShopArea?.value
        map["floor"] = emShopFloor?.value
        map["staynum"] = emShopPersonCount?.value

        // The amenity codes are turned into strings with the text extension. Each is 0 when
        // nothing is selected, 1 or 2 for the choices, and 3 also for a partial window.
        map["window"] = vm.windowInt.text()
        map["smoke"] = vm.smokeInt.text()
        map["breakfast"] = vm.breakfastInt.text()
        map["wifi"] = vm.wifiInt.text()
        map.values.filter { it == null }.isEmpty()

        return map
    }

    /**
     * The category field is always filled. The other fields are filled only in edit mode.
     */
    protected open fun modelInit() {
        emShopCate?.value = invoke?.typeName
        model?.let {
            it.img.loadSlider(ivCover)
            dish_img = it.img

            emShopName?.value = it.name
            emShopCount?.value = it.num
            emShopPrice?.value = it.price
            emShopUnit?.value = it.unit

            emShopArea?.value = it.size
            emShopFloor?.value = it.floor
            emShopPersonCount?.value = it.staynum


            // toIntOrNull turns a blank or non-numeric stored value into null, and the observer
            // then leaves that group unchecked with its code at 0. postValue delivers on the main
            // thread once the activity is active.
            vm.windowNum.postValue(it.window.toIntOrNull())
            vm.smokeNum.postValue(it.smoke.toIntOrNull())
            vm.breakfastNum.postValue(it.breakfast.toIntOrNull())
            vm.wifiNum.postValue(it.wifi.toIntOrNull())


        }

    }

    /**
     * Picks the add endpoint for the takeout, mall or hotel platform type. On success it posts a
     * CommodityEvent on the default EventBus and closes the screen. On failure it only hides the
     * loading dialog, so the form stays filled for another try.
     */
    protected fun addCommodity() {
        mLoadingDialog.show()
        var call: Call<BaseBean<*>>? = null
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().addCommodity(getParameterMap())
        }
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.mall) {
            call = RetrofitUtils.create().addMallCommodity(getParameterMap())
        }
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().addHotelCommodity(getParameterMap())
        }

        call?.enqueue(object : NoDataCallBack() {
            override fun success() {
                mLoadingDialog.dismiss()
                EventBus.getDefault().post(CommodityEvent())
                finish()
            }

            override fun fail() {
                mLoadingDialog.dismiss()

            }

        })
    }

    /**
     * Same platform dispatch as addCommodity, but with the edit endpoints. It is reached only
     * through submit when isCreate is false, which is exactly when model is non-null, so model!!
     * holds.
     */
    private fun editCommodity() {
        mLoadingDialog.show()
        var call: Call<BaseBean<*>>? = null
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().editCommodity(model!!.id, getParameterMap())
        }
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.mall) {
            call = RetrofitUtils.create().editMallCommodity(model!!.id, getParameterMap())
        }
        if (AppSingle.getInstance().homePlatType == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().editHotelCommodity(model!!.id, getParameterMap())
        }
        call?.enqueue(object : NoDataCallBack() {
            override fun success() {
                mLoadingDialog.dismiss()
                EventBus.getDefault().post(CommodityEvent())
                finish()
            }

            override fun fail() {
                mLoadingDialog.dismiss()
            }

        })
    }

    /**
     * isCreate is fixed in onCreate, so a screen never switches between add and edit.
     */
    protected fun submit() {
        if (isCreate) addCommodity()
        else editCommodity()

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // delegates to the generated permission dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Creates the UploadProxy on first use and reuses it afterwards, so the callback is registered
     * once. AppConfig.picMaxCount caps how many pictures can be picked.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun showImgPop() {
        if (mProxy == null) {
            mProxy = UploadProxy(this, AppConfig.picMaxCount)
            mProxy!!.setCallBack(mLoadingDialog, object : UploadProxy.CallBack {
                override fun partsList(upLoadImage: MutableList<UpLoadImage>) {
                    updateAvatar(upLoadImage)
                }

                // Single-image results are ignored; only the full list from partsList updates the
                // form.
                override fun parts(upLoadImage: UpLoadImage) {}

            })
        }
        mProxy!!.showDialog()
    }
    private var mProxy: UploadProxy? = null

    /**
     * The proxy was given mLoadingDialog, so it is dismissed here. The new list replaces dish_img
     * as a whole and is not appended to the previous images.
     */
    private fun updateAvatar(image: List<UpLoadImage>?) {
        mLoadingDialog.dismiss()

        if (image != null) {
            dish_img = image.toUploadArrStr()
            image.loadSlider(ivCover)
        }
    }

    /**
     * Shows the camera permission reason in NeverAskAgainUtil's dialog.
     */
    fun dealPermission() {
        val reason: String = getString(R.string.cameraPermission)
        NeverAskAgainUtil().showDialog(mContext, reason)
    }

    fun initView() {
        emShopCate?.value = invoke?.typeName
        btnUpload?.setOnClickListener { showImgPopWithPermissionCheck() }
        btnSubmit?.setOnClickListener { submit() }
        // Checking a button stores its code in the view model. Clearing the group reports
        // checkedId -1, which lands in else and resets the code to 0.
        vgWindowChoose?.setOnCheckedChangeListener { _, checkedId ->
            vm.windowInt = (
                when (checkedId) {
                    R.id.vg_window_choose_all -> {
                        1
                    }
                    R.id.vg_window_choose_all_not -> {
                        2
                    }
                    R.id.vg_window_choose_partial -> {
                        3
                    }
                    else -> 0
                }
            )
        }
        vgSmokeChoose?.setOnCheckedChangeListener { _, checkedId ->
            vm.smokeInt = (
                when (checkedId) {
                    R.id.vg_smoke_choose_not -> {
                        2
                    }
                    R.id.vg_smoke_choose_can -> {
                        1
                    }
                    else -> 0
                }
            )
        }

        vgBreakfastChoose?.setOnCheckedChangeListener { _, checkedId ->
            vm.breakfastInt = (
                when (checkedId) {
                    R.id.vg_breakfast_choose_not -> {
                        2
                    }
                    R.id.vg_breakfast_choose_has -> {
                        1
                    }
                    else -> 0
                }
            )
        }
        vgWifiChoose?.setOnCheckedChangeListener { _, checkedId ->
            vm.wifiInt = (
                when (checkedId) {
                    R.id.vg_wifi_choose_not -> {
                        2
                    }
                    R.id.vg_wifi_choose_has -> {
                        1
                    }
                    else -> 0
                }
            )
        }
        // Example with a stored window value of 3: windowInt is set to 3, then clearCheck fires
        // the listener with -1 and sets it to 0, then checking the partial button fires the
        // listener again and restores 3. A value outside 1 to 3, or null, ends with the group
        // empty and windowInt at 0.
        vm.windowNum.observe(this, Observer<Int> { t ->
            t?.let {
                vm.windowInt = it
            }
            vgWindowChoose?.clearCheck()
            when (t) {
                null -> {
                }
                1 -> {
                    vgWindowChooseAll?.isChecked = true
                }
                2 -> {
                    vgWindowChooseAllNot?.isChecked = true
                }
                3 -> {
                    vgWindowChoosePartial?.isChecked = true

                }
            }

        })
        // Smoke follows the same path: 1 checks the allowed button and 2 checks the non-smoking
        // button.
        vm.smokeNum.observe(this, Observer<Int> { t ->
            t?.let {
                vm.smokeInt = it
            }
            vgSmokeChoose?.clearCheck()
            when (t) {
                null -> {
                }
                1 -> {
                    vgSmokeChooseCan?.isChecked = true
                }
                2 -> {
                    vgSmokeChooseNot?.isChecked = true
                }
            }
        })
        // For breakfast, 1 checks the has-breakfast button and 2 checks the no-breakfast button.
        vm.breakfastNum.observe(this, Observer<Int> { t ->
            t?.let {
                vm.breakfastInt = it
            }
            vgBreakfastChoose?.clearCheck()
            when (t) {
                null -> {
                }
                1 -> {
                    vgBreakfastChooseHas?.isChecked = true
                }
                2 -> {
                    vgBreakfastChooseNot?.isChecked = true
                }
            }
        })
        // For wifi, 1 checks the has-wifi button and 2 checks the no-wifi button.
        vm.wifiNum.observe(this, Observer<Int> { t ->
            t?.let {
                vm.wifiInt = it
            }
            vgWifiChoose?.clearCheck()
            when (t) {
                null -> {
                }
                1 -> {
                    vgWifiChooseHas?.isChecked = true
                }
                2 -> {
                    vgWifiChooseNot?.isChecked = true
                }
            }
        })
    }

    /**
     * The casts throw if the layout lacks an id or uses another view type. ivCover is inferred as
     * AutoSlippingSlider from the field type.
     */
    private fun findViews() {
        vgBox = findViewById<View>(R.id.vg_box) as LinearLayout
        ivCover = findViewById(R.id.iv_cover)
        btnUpload = findViewById<View>(R.id.btn_upload) as RoundButton
        emShopCate = findViewById<View>(R.id.em_shop_cate) as EtShopEditMenu
        emShopName = findViewById<View>(R.id.em_shop_name) as EtShopEditMenu
        emShopCount = findViewById<View>(R.id.em_shop_count) as EtShopEditMenu
        emShopPrice = findViewById<View>(R.id.em_shop_price) as EtShopEditMenu
        emShopUnit = findViewById<View>(R.id.em_shop_unit) as EtShopEditMenu
        emShopArea = findViewById<View>(R.id.em_shop_area) as EtShopEditMenu
        emShopFloor = findViewById<View>(R.id.em_shop_floor) as EtShopEditMenu
        emShopPersonCount = findViewById<View>(R.id.em_shop_person_count) as EtShopEditMenu
        vgWindowChoose = findViewById<View>(R.id.vg_window_choose) as RadioGroup
        vgWindowChooseAll = findViewById<View>(R.id.vg_window_choose_all) as RadioButton
        vgWindowChooseAllNot = findViewById<View>(R.id.vg_window_choose_all_not) as RadioButton
        vgWindowChoosePartial = findViewById<View>(R.id.vg_window_choose_partial) as RadioButton
        vgSmokeChoose = findViewById<View>(R.id.vg_smoke_choose) as RadioGroup
        vgSmokeChooseNot = findViewById<View>(R.id.vg_smoke_choose_not) as RadioButton
        vgSmokeChooseCan = findViewById<View>(R.id.vg_smoke_choose_can) as RadioButton
        vgBreakfastChoose = findViewById<View>(R.id.vg_breakfast_choose) as RadioGroup
        vgBreakfastChooseHas = findViewById<View>(R.id.vg_breakfast_choose_has) as RadioButton
        vgBreakfastChooseNot = findViewById<View>(R.id.vg_breakfast_choose_not) as RadioButton
        vgWifiChoose = findViewById<View>(R.id.vg_wifi_choose) as RadioGroup
        vgWifiChooseHas = findViewById<View>(R.id.vg_wifi_choose_has) as RadioButton
        vgWifiChooseNot = findViewById<View>(R.id.vg_wifi_choose_not) as RadioButton
        btnSubmit = findViewById<View>(R.id.btn_submit) as RoundButton
    }
}
