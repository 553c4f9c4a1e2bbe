/*
 * Lets a user create a new commodity or edit an existing one, then send it to the server. onCreate
 * reads a CommodityInvoke from the intent extras; a bean inside it switches the screen to edit
 * mode and fills the form through modelInit. The shared fields invoke, model, isCreate and
 * dish_img carry that state to submit, which picks the add or edit request for the current
 * platform type. Images chosen through UploadProxy, after a permission check, replace dish_img and
 * the slider. A successful request posts a CommodityEvent on EventBus and closes the screen.
 */
package com.cyvinex.takeoutbusiness.shop

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.daimajia.slider.thirdUI.view.AutoSlippingSlider
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.api.AppConfig
import com.cyvinex.takeoutbusiness.api.CommodityInvoke
import com.cyvinex.takeoutbusiness.api.NoDataCallBack
import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import com.cyvinex.takeoutbusiness.api.RetrofitUtils
import com.cyvinex.takeoutbusiness.api.loadSlider
import com.cyvinex.takeoutbusiness.api.toUploadArrStr
import com.cyvinex.takeoutbusiness.base.AppSingle
import com.cyvinex.takeoutbusiness.base.BaseAct
import com.cyvinex.takeoutbusiness.bean.CommodityListBean
import com.cyvinex.takeoutbusiness.bean.UpLoadImage
import com.cyvinex.takeoutbusiness.event.CommodityEvent
import com.cyvinex.takeoutbusiness.proxy.UploadProxy
import com.cyvinex.takeoutbusiness.shop.adapter.ShopSizeAdapter
import com.cyvinex.takeoutbusiness.util.DensityUtil
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil
import com.cyvinex.takeoutbusiness.view.EtShopEditMenu
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import ezy.ui.view.RoundButton

import org.greenrobot.eventbus.EventBus

open class ShopGoodEditAct : BaseAct() {


    private var vgBox: LinearLayout? = null
    private var ivCover: AutoSlippingSlider? = null
    private var btnUpload: RoundButton? = null
    private var emShopCate: EtShopEditMenu? = null
    private var emShopName: EtShopEditMenu? = null
    private var emShopCount: EtShopEditMenu? = null
    private var emShopPrice: EtShopEditMenu? = null
    private var emShopUnit: EtShopEditMenu? = null
    protected var emShopDesc: EtShopEditMenu? = null
    private var tvLabel: TextView? = null
    private var rvEmShopSize: RecyclerView? = null
    private var dHBottom: View? = null
    protected var emShopColor: EtShopEditMenu? = null
    private var btnSubmit: RoundButton? = null

    /**
     * Carries the category id and name sent as type_id and type_name, and, when editing, the
     * commodity bean.
     */
    var invoke: CommodityInvoke? = null
    /**
     * Starts as the model's img in edit mode and is replaced by the uploaded list's
     * toUploadArrStr. An edit without a new upload therefore sends the existing image again.
     */
    protected var dish_img: String? = null
    var model: CommodityListBean? = null
    private var mProxy: UploadProxy? = null
    /**
     * Stays true when the intent has no extras, so a bare launch opens in create mode.
     */
    protected var isCreate = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_good_edit)
        findViews()

        // These fields are read before the toolbar and modelInit run, because both depend on
        // isCreate and model.
        intent.extras?.run {
            invoke = getParcelable<CommodityInvoke>(AppConfig.BUNDLE_DATA_KEY)
            model = invoke?.bean
            isCreate = model == null
        }
        initToolBar(if (isCreate) "添加商品" else "编辑商品")
        initView()
        modelInit()

    }

    protected open fun modelInit() {
        // The category is filled even in create mode, from the invoke alone.
        emShopCate?.value = invoke?.typeName
        // In create mode model is null and every other field keeps its layout default.
        model?.run {
            img.loadSlider(ivCover)
            this@ShopGoodEditAct.dish_img = img
            emShopName?.value = name
            emShopDesc?.value = desc
            emShopCount?.value = num
            emShopPrice?.value = price

            emShopUnit?.value = unit
            emShopColor?.value = spec
        }

    }

    protected open fun initView() {
        btnUpload?.setOnClickListener { showImgPopWithPermissionCheck() }
        btnSubmit?.setOnClickListener {
            submit()
        }

    }

    /**
     * Open so subclasses can add or change parameters. Values may be null when a field or invoke
     * is missing.
     */
    protected open fun getParameterMap(): Map<String, String?> {

        val map = hashMapOf<String, String?>().apply {
            put("type_id", invoke?.type)
            put("type_name", invoke?.typeName)
            put("name", emShopName?.value)
            put("num", emShopCount?.value)
            put("price", emShopPrice?.value)
            put("unit", emShopUnit?.value)
            // img is left out of the map entirely when no image is set, rather than sent empty.
            if (!TextUtils.isEmpty(dish_img))
                put("img", dish_img)
            put("desc", emShopDesc?.value)
            put("spec", emShopColor?.value)
        }
        map.values.filter { it == null }.isEmpty()
        return map
    }


    //添加商品
    protected fun addCommodity() {
        mLoadingDialog.show()

        // The endpoint depends on the global platform type. A type matching none of the three
        // leaves call null, and no request is sent.
        val call = when {

            AppSingle.getInstance().homePlatType === OrderPlatEn.takeout -> RetrofitUtils.create().addCommodity(getParameterMap())
            AppSingle.getInstance().homePlatType === OrderPlatEn.mall -> RetrofitUtils.create().addMallCommodity(getParameterMap())
            AppSingle.getInstance().homePlatType === OrderPlatEn.hotel -> RetrofitUtils.create().addHotelCommodity(getParameterMap())
            else -> null
        }
        call?.enqueue(object : NoDataCallBack() {
            // Posting the event before finish() lets other screens that listen for it react to the
            // change.
            override fun success() {
                mLoadingDialog.dismiss()
                EventBus.getDefault().post(CommodityEvent())
                finish()
            }

            // On failure only the dialog closes. The screen and its input stay so the user can
            // retry.
            override fun fail() = mLoadingDialog.dismiss()

        })
    }

    //编辑商品
    private fun editCommodity() {
        mLoadingDialog.show()

        val call = when {
            // model!! holds here because submit only routes to editCommodity when isCreate is
            // false, which means model was non-null in onCreate.
            AppSingle.getInstance().homePlatType === OrderPlatEn.takeout -> RetrofitUtils.create().editCommodity(model!!.id, getParameterMap())
            AppSingle.getInstance().homePlatType === OrderPlatEn.mall -> RetrofitUtils.create().editMallCommodity(model!!.id, getParameterMap())
            AppSingle.getInstance().homePlatType === OrderPlatEn.hotel -> RetrofitUtils.create().editHotelCommodity(model!!.id, getParameterMap())
            else -> null
        }
        call?.enqueue(object : NoDataCallBack() {
            override fun success() {
                mLoadingDialog.dismiss()
                EventBus.getDefault().post(CommodityEvent())
                finish()
            }

            override fun fail() = mLoadingDialog.dismiss()

        })
    }

    //发布
    protected fun submit() {
        if (isCreate)
            addCommodity() else
            editCommodity()
    }


    /**
     * The proxy is built once and reused on later taps, so its callback and max count
     * (AppConfig.picMaxCount) are set only the first time. Only the list callback updates the
     * screen; the single-image callback is ignored.
     */
    fun showImgPop() {
        if (mProxy == null) {
            mProxy = UploadProxy(this, AppConfig.picMaxCount)
            mProxy!!.setCallBack(mLoadingDialog, object : UploadProxy.CallBack {
                override fun partsList(upLoadImage: List<UpLoadImage>) {
                    updateAvatar(upLoadImage)
                }

                override fun parts(upLoadImage: UpLoadImage) {}
            })
        }
        mProxy!!.showDialog()
    }


    /**
     * A null list leaves dish_img and the slider unchanged, but the loading dialog is still
     * dismissed.
     */
    private fun updateAvatar(image: List<UpLoadImage>?) {
        mLoadingDialog.dismiss()
        image?.run {
            dish_img = this.toUploadArrStr()
            this.loadSlider(ivCover)
        }

    }

    //被永久拒绝
    fun dealPermission() {
        val str = getString(R.string.cameraPermission)
        NeverAskAgainUtil().showDialog(mContext, str)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Resolves to the two-argument extension in the dispatcher file, since the member takes
        // three arguments.
        this.onRequestPermissionsResult(requestCode, grantResults)

    }


    /**
     * Four-column grid with red horizontal dividers, inset 10dp on each side.
     */
    private fun initRvSize() {
        val adapter = ShopSizeAdapter(arrayListOf())
        rvEmShopSize!!.layoutManager = GridLayoutManager(this, 4)
        rvEmShopSize!!.adapter = adapter
        val divider = HorizontalDividerItemDecoration.Builder(this)
                .color(Color.RED)
                .margin(DensityUtil.dip2px(this, 10.0f), DensityUtil.dip2px(this, 10.0f))
                .build()
        rvEmShopSize!!.addItemDecoration(divider)
        adapter.addData("Hello")
        adapter.addData("world")

    }

    /**
     * Each id must exist in the layout with the cast type. A missing view makes the non-null cast
     * throw.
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
        emShopDesc = findViewById<View>(R.id.em_shop_desc) as EtShopEditMenu
        tvLabel = findViewById<View>(R.id.tv_label) as TextView
        rvEmShopSize = findViewById<View>(R.id.rv_em_shop_size) as RecyclerView
        dHBottom = findViewById<View>(R.id.d_h_bottom)
        emShopColor = findViewById<View>(R.id.em_shop_color) as EtShopEditMenu
        btnSubmit = findViewById<View>(R.id.btn_submit) as RoundButton
    }


}
