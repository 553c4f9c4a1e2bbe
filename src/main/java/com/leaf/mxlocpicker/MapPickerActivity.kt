/*
 * Shows a map centred on a location passed in through the launching Intent and places one red
 * marker there. start packs a MapPickerInvoke into the Intent as a Parcelable extra under
 * DATA_KEY, and onCreate reads it back. onCreate then binds the views, creates the map and sets
 * the camera and marker, in that order, because each step uses what the previous one set. Each
 * lifecycle callback is forwarded to the MapView.
 */
package com.leaf.mxlocpicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageButton

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

class MapPickerActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var DATA_KEY = "MapPickerActivity.data"

        @JvmStatic
        fun start(ctx: Context, data: MapPickerInvoke) {
            val intent = Intent(ctx, MapPickerActivity::class.java).apply {
                putExtra(DATA_KEY, data)
                // This flag lets start be called with a context that is not an Activity, such as
                // an application context.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            ctx.startActivity(intent)
        }
    }
    private var aMap: AMap? = null

    private var mapView: MapView? = null
    private var btnBack: ImageButton? = null
    var invoke: MapPickerInvoke? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_picker)

        this.intent.extras?.apply {
            // initView reads this with !!, so the activity must be launched with this extra, as
            // start does.
            invoke = this.getParcelable(DATA_KEY)
        }
        findViews()
        aMapInit(savedInstanceState)
        initView()
    }

    fun aMapInit(savedInstanceState: Bundle?) {
        // The MapView gets onCreate with the saved state before its map is fetched; mapView must
        // already be bound by findViews.
        mapView?.onCreate(savedInstanceState)
        aMap.let {
            if (aMap == null) {
                aMap = mapView?.map
            }
        }
    }

    private fun initView() {

        val lat = invoke!!.lat
        val lng = invoke!!.lng

        // The camera targets the passed point at zoom 18, with a 30 degree tilt and a bearing of
        // 0.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lng), 18f, 30f, 0f))
        changeCamera(cameraUpdate)
        // Clearing first leaves the marker added below as the only one on the map.
        aMap!!.clear()
        val markerOptions = MarkerOptions()
        aMap!!.addMarker(markerOptions.title(invoke?.title ?: "").position(LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))

    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }


    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView writes its own state into outState, and onCreate later hands that bundle
        // back to mapView.onCreate.
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView!!.onDestroy()
    }


    private fun changeCamera(update: CameraUpdate) {
        aMap?.moveCamera(update)
    }

    private fun findViews() {
        mapView = findViewById<View>(R.id.map_view) as MapView
        btnBack = findViewById<View>(R.id.btn_back) as ImageButton
        btnBack?.setOnClickListener {
            onBackPressed()
        }
    }
}
