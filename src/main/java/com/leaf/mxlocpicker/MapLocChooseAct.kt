/*
 * Lets the user pick a place from a map. The activity centres the map on a start point or on a
 * one-time location fix, then searches for points of interest within 1000 m of it and lists them.
 * Releasing a touch over the map converts the pin's screen centre to coordinates and searches
 * again. currentPoint is shared state: once a start point or a drag sets it, later location fixes
 * are ignored. Tapping a row returns that item under DATA_KEY and finishes. Lifecycle callbacks
 * are forwarded to the MapView.
 */
package com.leaf.mxlocpicker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.leaf.mxlocpicker.bean.toMxBean
import com.leaf.mxlocpicker.ui.showToast

internal class MapLocChooseAct : AppCompatActivity(), LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {



    /**
     * Start point read from the launching intent; when it is null the map waits for a location fix
     * instead.
     */
    var invoke: MapPickerInvoke? = null

    private var btnBack: View? = null
    private var map: MapView? = null
    private var ivPin: ImageView? = null
    private var recyclerView: RecyclerView? = null


    var aMap: AMap? = null
    var mListener: LocationSource.OnLocationChangedListener? = null
    var client: AMapLocationClient? = null
    var currentPoint: LatLonPoint? = null

    val adapter = MapLocListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.apply {
            invoke = getParcelable(DATA_KEY)
        }

        setContentView(R.layout.activity_map_loc_choose)

        findViews()

        // The MapView must receive onCreate before initView asks it for its AMap.
        map?.onCreate(savedInstanceState)
        initView()

        // A given starting point is searched around and shown at once.
        invoke?.apply {
            modelInit(LatLonPoint(lat, lng))
            mapGo(LatLonPoint(lat, lng))
        }

    }

    //controls---------------------------------------------------------------------------------------------------------------s
    private fun initView() {
        btnBack?.setOnClickListener {
            finish()
        }
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        // The tapped row's bean goes back under the same DATA_KEY that carried the incoming extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            val it = this@MapLocChooseAct.adapter.getItem(position)
            val intent = Intent()
            intent.putExtra(DATA_KEY, it)
            setResult(0, intent)
            finish()
        }


        // Without either location permission this returns before aMap is set, so touch searches
        // and mapGo do nothing, though a start point from the intent is still searched.
        if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showToast(applicationContext, applicationContext.resources.getString(R.string.need_position_permission))
            Log.e(localClassName, "定位权限异常")
            return
        }
        aMap = map?.map
        aMap?.setLocationSource(this)//设置定位监听
        aMap!!.isMyLocationEnabled = true//显示定位层并可触发定位

        aMap?.myLocationStyle = MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE).showMyLocation(true)
        client = AMapLocationClient(this)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Only one fix is requested, and onLocationChanged also ignores it once currentPoint is
        // set.
        option.isOnceLocation = true
        client?.setLocationOption(option)
        // 设置定位监听
        client?.setLocationListener(this)

        client?.disableBackgroundLocation(true)
        client?.startLocation()
    }

    // on release over the map, search around the point under the pin
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches above the bottom edge of the back button pass straight through without starting
        // a search.
        val bottom = findViewById<View>(R.id.btn_back).bottom
        if (ev!!.y < bottom) {
            return super.dispatchTouchEvent(ev);
        }

        aMap ?: return super.dispatchTouchEvent(ev)

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
                ivPin!!.apply {
                    val vLeft = left
                    val vRight = right
                    val vTop = top
                    val vBottom = this.bottom
                    val h = vBottom - vTop
                    val w = vRight - vLeft
                    // Pin centre in its parent's coordinates: a pin at x 500 with width 40 gives
                    // 520.
                    val vX = x + w / 2
                    val vY = y + h / 2
                    val point = Point(vX.toInt(), vY.toInt())
                    val latLng = aMap!!.projection.fromScreenLocation(point)
                    // Only the list is refreshed here; the marker and camera stay where mapGo last
                    // put them.
                    modelInit(LatLonPoint(latLng.latitude, latLng.longitude))
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun modelInit(pointIt: LatLonPoint) {
        currentPoint = pointIt
        // From here the city code is always passed empty.
        startSearch(pointIt.latitude, pointIt.longitude,"")
    }


    //search---------------------------------------------------------------------------------------------------------------s
    private fun startSearch(latitude: Double, longitude: Double , cityCode:String) {

        val searchBuilderKey = "餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|" +
                "科教文化服务|交通设施服务|公司企业|道路附属设施|地名地址信息|公共设施"
        // Empty keyword with a category filter; the results arrive asynchronously in
        // onPoiSearched.
        val query = PoiSearch.Query("",searchBuilderKey, cityCode)
        query.pageSize = 20// 设置每页最多返回多少条poiitem
        query.pageNum = 0// 设置查第一页

        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // Circle of 1000 m radius around the point; the true flag asks for results sorted by
        // distance.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000, true)
        poiSearch.searchPOIAsyn()
    }

    // fit the list to at most four rows plus half a row
    fun upRecyclerHeight() {

        recyclerView?.apply {
            val itemCount = adapter!!.itemCount
            val showCount = if (itemCount > 4) 4 else itemCount
            val ch = context.resources.getDimensionPixelSize(R.dimen.d45)
            // With ch = 90 px, seven items give 4 * 90 + 45 = 405 px, two items give 225 px and no
            // items give 45 px.
            layoutParams.height = (showCount) * ch + ch / 2
            // Reassigning the params makes the view lay itself out again with the new height.
            layoutParams = layoutParams
        }

    }

    //AmapLocation---------------------------------------------------------------------------------------------------------------s
    override fun onLocationChanged(it: AMapLocation) {
        // A failed fix has no point, and a point already given or picked stays.
        if (it.errorCode != 0 || currentPoint != null) return
        val point = LatLonPoint(it.latitude, it.longitude)
        modelInit(point)
        mapGo(point)
    }

    fun mapGo(point: LatLonPoint) {
        val latLng = LatLng(point.latitude, point.longitude)
        // Zoom 18, tilt 30 degrees, bearing 0.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 30f, 0f)))
        // clear removes every earlier marker, so only the new red one remains.
        aMap?.clear()
        aMap?.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_RED)))
    }


    //location source---------------------------------------------------------------------------------------------------------------s
    override fun activate(p0: LocationSource.OnLocationChangedListener?) {
        // Stored when the map activates this class as its location source.
        mListener = p0
    }

    override fun deactivate() {
        mListener = null
        // The client is stopped, destroyed and dropped; nothing in this class creates it again.
        client?.apply {
            stopLocation()
            onDestroy()
        }
        client = null
    }


    override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {

        val list = result.geocodeAddressList
        list.firstOrNull()?.adcode


    }

    override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
    }


    //myBaseLifecycle---------------------------------------------------------------------------------------------------------------s
    override fun onResume() {
        // Each lifecycle callback is passed on to the MapView, which needs them to manage its
        // rendering.
        super.onResume()
        map?.onResume()
    }

    override fun onPause() {
        super.onPause()
        map?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        map?.onDestroy()
    }

    private fun findViews() {
        btnBack = findViewById(R.id.btn_back)
        map = findViewById<View>(R.id.map) as MapView
        ivPin = findViewById<View>(R.id.iv_pin) as ImageView
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
    }

    companion object {

        /**
         * Key for both the incoming MapPickerInvoke extra and the PoiBean returned as the result.
         */
        @JvmField
        var DATA_KEY = "MapLocChooseAct.data"
        @JvmStatic
        fun start(ctx: Context, data: MapPickerInvoke?) {
            val intent = Intent(ctx, MapLocChooseAct::class.java)
            intent.putExtra(DATA_KEY, data)
            // NEW_TASK lets a context that is not an activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }


    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // A failed search (null result) or a null POI list leaves the current rows and height
        // unchanged.
        val list = result?.pois?.map { it.toMxBean() } ?: return
        // Each search result replaces all rows rather than appending to them.
        adapter.setNewData(list.toMutableList())
        upRecyclerHeight()
    }

    override fun onPoiItemSearched(p0: PoiItem, p1: Int) {

    }


}
