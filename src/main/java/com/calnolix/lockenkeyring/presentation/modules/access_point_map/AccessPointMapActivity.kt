/*
 * Shows one access point, read from the launching intent's extras under "accessPoint", on an
 * embedded map with a marker, plus its name, icons for its lock types and a button that opens
 * directions in the Google Maps app. onCreate reads the extras before building the map and the UI,
 * since both read accessPoint. The MapView is set up in onCreate and the map arrives later through
 * onMapReady. onStart, onResume, onPause, onStop, onSaveInstanceState, onDestroy and onLowMemory
 * each pass their event on to the MapView. The injected presenter only has this activity attached
 * as its view.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_map

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map.AccessPointMapActivityModule
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.visible
import javax.inject.Inject

class AccessPointMapActivity : BaseActivity(), AccessPointMapContract.View, OnMapReadyCallback {

    // === Arguments.
    private var accessPoint: AccessPoint? = null

    // === Views.
    private lateinit var map: GoogleMap
    private var mapView: MapView? = null
    private lateinit var animShow: Animation

    // === Injected components.
    @Inject
    lateinit var accessPointMapPresenter: AccessPointMapPresenter

    // === Getters/setters.
    override fun getLayoutId() = R.layout.activity_access_point_map

    // === Initialization flows.
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // Builds the screen's subcomponent from the application component and fills the @Inject
        // fields, so the presenter exists before initializePresenter uses it.
        applicationComponent.plus(AccessPointMapActivityModule()).injectTo(this)
    }

    override fun initializePresenter() {
        accessPointMapPresenter.setView(this)
    }

    // === Activity flows.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            // This must run before initMap and initUI, because both read accessPoint.
            accessPoint = it.getSerializable("accessPoint") as AccessPoint
        }
        initToolbar(getString(R.string.access_point_map_toolbar_title), true)
        initMap(savedInstanceState)
        initUI()
        initEvents()
    }

    // === Initialization.
    private fun initUI() {
        animShow = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        // Both the access point and its name are forced non-null here.
        findViewById<TextView>(R.id.access_point_map_name).text = accessPoint!!.name!!
        findViewById<LinearLayout>(R.id.access_point_map_info)
                .startAnimation(animShow)
        // With no locks, no icon is made visible.
        if (accessPoint?.locks != null) {
            var shownIcons = 0
            for (lock in accessPoint?.locks!!) {
                when (lock.lockType) {
                    CalnolixKeyType.VIDEX_DIGITAL -> {
                        // Only an icon that is still GONE is shown and counted, so repeated lock
                        // types count once; for locks [ISEO_RFID, ISEO_RFID] the RFID icon appears
                        // and shownIcons ends at 1.
                        if (findViewById<ImageView>(R.id.access_point_map_videx_digital_key_icon).visibility == View.GONE) {
                            findViewById<ImageView>(R.id.access_point_map_videx_digital_key_icon).visible()
                            shownIcons++
                        }
                    }
                    CalnolixKeyType.ISEO_RFID -> {
                        if (findViewById<ImageView>(R.id.access_point_map_rfid_icon).visibility == View.GONE) {
                            findViewById<ImageView>(R.id.access_point_map_rfid_icon).visible()
                            shownIcons++
                        }
                    }
                    CalnolixKeyType.ISEO_MECHATRONIC -> {
                        if (findViewById<ImageView>(R.id.access_point_map_mechatronic_key_icon).visibility == View.GONE) {
                            findViewById<ImageView>(R.id.access_point_map_mechatronic_key_icon).visible()
                            shownIcons++
                        }
                    }
                }
                // Stop once an icon has been shown for every key type
                if (shownIcons == CalnolixKeyType.values().size) break
            }
        }
    }

    private fun initEvents() {
        findViewById<Button>(R.id.access_point_map_see_route).setOnClickListener {
            // For latitude 40.4, longitude -3.7 and name "Gate" the URI is
            // "geo:40.4,-3.7?q=40.4,-3.7(Gate)", where the q part places a labelled pin at the
            // point.
            val geoIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("geo:${accessPoint?.latitude},${accessPoint?.longitude}" +
                    "?q=${accessPoint?.latitude},${accessPoint?.longitude}(${accessPoint?.name})"))
            // Limits the intent to the Google Maps app package.
            geoIntent.setPackage("com.google.android.apps.maps")
            // If no installed activity can handle the intent, the click does nothing.
            if (geoIntent.resolveActivity(packageManager) != null) {
                startActivity(geoIntent)
            }
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        mapView = findViewById(R.id.access_point_details)
        // MapView must get onCreate, with the saved state, before it can deliver the map;
        // getMapAsync then calls onMapReady on this activity.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
    }

    // === Override methods.
    override fun onMapReady(googleMap: GoogleMap) {
        // map is lateinit and is set only here, so it can be used only after this callback.
        map = googleMap
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        // Without both coordinates the map stays at its default camera with no marker.
        if (accessPoint?.longitude == null || accessPoint?.latitude == null) {
            return
        }
        // Create marker in a point
        val latLng = LatLng(accessPoint?.latitude!!, accessPoint?.longitude!!)
        map.addMarker(MarkerOptions().position(latLng).title(accessPoint?.name))
        // Zoom to a point
        val cameraPosition = CameraPosition.Builder().target(LatLng(latLng.latitude, latLng.longitude))
                .zoom(16F)
                .build()
        // Zoom 16 is close enough to show nearby streets, and the camera moves there with
        // animation instead of jumping.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    override fun onStart() {
        super.onStart()
        // Start and resume are passed to the MapView after the activity's own handling, while
        // pause and stop below are passed before it.
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView stores its own state in the same bundle that onCreate later passes back to
        // it.
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }
}
