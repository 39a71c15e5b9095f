/*
 * Shows a my-location button and a center marker over a map fragment, and keeps the button's icon
 * in step with the camera. The map is fetched in onResume and dropped in onPause, so map is null
 * while paused and each use checks it first. Tapping the button goes through the permissions
 * presenter. Once permission is granted, the my-location layer is turned on and the camera
 * animates to the last known fix. Subclasses may override onMap and onCameraChanged.
 */
package com.welmevik.app.ui.location

import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseFragment
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import kotlin.math.abs

open class BaseLocationFragment : BaseFragment(),
        PermissionsMVPView {

    /**
     * Set in onMap and cleared in onPause, so calls that arrive while paused find null and do
     * nothing.
     */
    protected var map: GoogleMap? = null
    private lateinit var myLocationButton: ImageButton
    private lateinit var permission: PermissionsPresenter<PermissionsMVPView>
    protected lateinit var centerScreenMarker: ImageView

    /**
     * These three overrides forward to PermissionsMVPView's default implementations, naming that
     * interface explicitly with a qualified super.
     */
    override fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId requestCode: Int) =
            super<PermissionsMVPView>.getRationaleForAction(requestCode)

    override fun openIxdetecSettings() = super<PermissionsMVPView>.openIxdetecSettings()

    override fun showSnackbarGoToSettings(view: View, text: CharSequence) =
            super<PermissionsMVPView>.showSnackbarGoToSettings(view, text)

    companion object {
        val MY_LOCATION_ZOOM = 14f
        // Largest latitude and longitude difference, in degrees, at which the camera target still
        // counts as the user's location: 0.0003 off on both axes matches, 0.0006 on either axis
        // does not.
        private val MY_BUTTON_LOCATION_ACCURACY = 0.0005f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because permission is lateinit and the button click and permission
        // results both use it.
        permission = presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name) {
            PermissionsPresenter<PermissionsMVPView>()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.location_ui_overlay, parent, false)
        myLocationButton = view.findViewById<ImageButton>(R.id.animate_to_my_location_button).apply {
            setOnClickListener {
                // 3: location permission request
                permission.checkOrRequestPermission(3)
            }
        }
        centerScreenMarker = view.findViewById(R.id.center_location_marker)
        return view
    }

    override fun onResume() {
        super.onResume()
        (requireFragmentManager().findFragmentById(R.id.map_view) as SupportMapFragment)
                .getMapAsync { map -> onMap(map) }
    }

    override fun onPause() {
        super.onPause()
        // The camera listener is removed before the reference is dropped, so camera moves no
        // longer reach onCameraChanged.
        map?.setOnCameraChangeListener(null)
        map = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On grant, turns on the my-location layer and then animates to the last fix; both steps do
     * nothing while map is null.
     */
    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) = when(requestCode) {
        3 -> {
            val targetMap = map
            targetMap?.run {
                if (!isMyLocationEnabled) {
                    isMyLocationEnabled = true
                }
            }
            animateToMyLocation()
        }
        else -> {}
    }

    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        when (requestCode) {
            3 -> {
                // A settings snackbar with the location rationale appears only after never ask
                // again is chosen, and only while the view exists; a plain denial shows nothing.
                if (userChoseNeverAsk)
                    view?.let {
                        val text = getText(R.string.android_rationale_location)
                        showSnackbarGoToSettings(it, text)
                    }
            }
            else -> {}
        }
    }

    protected open fun onMap(map: GoogleMap) {
        this.map = map
        map.setOnCameraChangeListener { cameraPosition -> onCameraChanged(cameraPosition) }
        // Sets the icon immediately instead of waiting for the first camera move.
        updateMyLocationButtonState(map, myLocationButton)
    }

    protected fun animateToMyLocation() {
        map?.let { map ->
            try {
                // Uses the map's last known location, so nothing happens without a fix; an
                // IllegalStateException here is caught and the animation is skipped.
                map.myLocation?.let { lastLocation ->
                    animateToLocation(lastLocation)
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    protected fun animateToLocation(location: Location) {
        map?.run {
            animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), MY_LOCATION_ZOOM))
        }
    }

    protected open fun onCameraChanged(cameraPosition: CameraPosition) {
        // Overrides should call super so the button icon keeps tracking the camera.
        map?.run { updateMyLocationButtonState(this, myLocationButton) }
    }

    private fun updateMyLocationButtonState(map: GoogleMap,
                                            myLocationButton: ImageButton) {
        val context = AppInstance.instance
        // The icon changes only when every permission listed for this request is granted;
        // otherwise it stays as it was.
        val hasPermission = PermissionsPresenter.permissionsFor(3)
                .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (hasPermission)
            map.run {
                val targetCoord = cameraPosition.target
                try {
                    val myLocation = myLocation
                    // Picks the selected icon only when both axes are within the accuracy. For
                    // example, a target at 59.9100, 10.7500 and a fix at 59.9102, 10.7503 differ
                    // by 0.0002 and 0.0003, both under 0.0005. A null target or location picks the
                    // plain icon.
                    if (targetCoord != null && myLocation != null &&
                            abs(myLocation.latitude - targetCoord.latitude) < MY_BUTTON_LOCATION_ACCURACY &&
                            abs(myLocation.longitude - targetCoord.longitude) < MY_BUTTON_LOCATION_ACCURACY) {
                        myLocationButton.setImageResource(R.drawable.location_my_location_selected_button)
                    } else {
                        myLocationButton.setImageResource(R.drawable.location_select_my_location_button)
                    }
                } catch (e: IllegalStateException) {
                }
            }
    }
}
