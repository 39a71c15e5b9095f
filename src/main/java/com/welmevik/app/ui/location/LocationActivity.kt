/*
 * Hosts the map and one of two location screens, chosen by the mode extra. pickLocation opens the
 * pick screen, which calls onSendLocation; that returns the PickedLocation under EXTRA_LOCATION
 * with RESULT_OK and closes. viewLocation passes a LatLng and address as extras, which become the
 * ViewLocationFragment's arguments.
 */
package com.welmevik.app.ui.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import androidx.core.content.ContextCompat

class LocationActivity : CommandActivity(), LocationManager {

    companion object {
        private const val EXTRA_MODE = "mode"
        const val EXTRA_LOCATION = "location"
        const val EXTRA_ADDRESS = "address"
        private const val MODE_PICK = 0
        private const val MODE_VIEW = 1


        /**
         * @see onSendLocation
         * @see PickedLocation
         * */
        @JvmStatic
        fun pickLocation(context: Context): Intent {
            val intent = Intent(context, LocationActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_PICK)
            return intent
        }

        @JvmStatic
        fun viewLocation(context: Context, location: LatLng, address: String?): Intent {
            val intent = Intent(context, LocationActivity::class.java)
            intent.putExtra(EXTRA_MODE, MODE_VIEW)
            intent.putExtra(EXTRA_LOCATION, location)
            intent.putExtra(EXTRA_ADDRESS, address)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // map SDK initial setup
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map_view) as SupportMapFragment
        // The my-location layer is enabled only if every permission from
        // PermissionsPresenter.permissionsFor(3) is granted.
        mapFragment.getMapAsync { map: GoogleMap ->
            val context: Context = AppInstance.instance

            // enable his location
            val permitted = PermissionsPresenter.permissionsFor(3)
                    .all { permission ->
                        ContextCompat.checkSelfPermission(context, permission) == 0
                    }
            map.isMyLocationEnabled = permitted

            // ui
            map.uiSettings.isZoomControlsEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false
        }
        // After a recreation, the fragment manager restores the existing fragment, so adding one
        // again would duplicate it.
        if (savedInstanceState == null) {
            // A missing mode extra falls back to pick mode.
            val fragment: BaseLocationFragment = if (intent.getIntExtra(EXTRA_MODE, MODE_PICK)
                    == MODE_VIEW) {
                val vf = ViewLocationFragment()
                // The whole intent extras bundle, including location and address, becomes the
                // fragment's arguments.
                vf.arguments = intent.extras
                vf
            } else {
                ChooseLocationFragment()
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.root_view, fragment)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSendLocation(pickedLocation: PickedLocation) {
        val data = Intent().apply {
            // The cast selects the Parcelable overload of putExtra.
            putExtra(EXTRA_LOCATION, pickedLocation as Parcelable)
        }
        setResult(RESULT_OK, data)
        finish()
    }
}
