/*
 * Shows a fixed location taken from the fragment arguments as a marker on the map, with menu
 * actions to open it in an external map app or share it as text. onCreate reads the "location" and
 * "address" arguments. The map callback and both intent builders read those values afterwards, so
 * the arguments must be set before the fragment is created. When an address is present, it also
 * serves as the chooser title.
 */
package com.welmevik.app.ui.location

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.welmevik.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ViewLocationFragment : BaseLocationFragment() {
    private lateinit var targetLocation: LatLng
    private var address: String? = null

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if there are no arguments or no "location" parcelable. The address may be
        // absent, in which case it stays null.
        targetLocation = arguments?.getParcelable<LatLng>("location")!!
        address = arguments!!.getString("address")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.view_location, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_map -> {
                startActivity(createOpenMapIntent())
                true
            }

            R.id.menu_item_share_location -> {
                startActivity(createShareLocationIntent())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the screen-centre marker, since the point is shown by the marker that onMap adds.
        centerScreenMarker.visibility = View.GONE
    }

    override fun onMap(map: GoogleMap) {
        // Read before super.onMap, so the camera animates only when this.map was still null on
        // entry. On later calls the marker is added again but the camera is left where it is.
        val move = this.map == null
        super.onMap(map)
        val marker = MarkerOptions()
                .position(targetLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_marker))

        val position: CameraPosition = CameraPosition.Builder()
                .target(targetLocation).zoom(MY_LOCATION_ZOOM).build()

        map.addMarker(marker)
        if (move) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }

    }

    private fun createOpenMapIntent(): Intent {
        val lat = targetLocation.latitude
        val lng = targetLocation.longitude

        // For example, 59.9, 10.7 gives geo:59.9,10.7?q=59.9,10.7, where the q part asks map apps
        // to place a pin at that point.
        val uri = "geo:$lat,$lng?q=$lat,$lng"
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Uses the address as the chooser title, falling back to the map_location_title string
        // only when the address is null.
        return Intent.createChooser(mapIntent, address ?: getText(R.string.map_location_title))
    }

    private fun createShareLocationIntent(): Intent {
        var text = "http://maps.google.com/maps?q=${targetLocation.latitude},${targetLocation.longitude}"
        // The address line is appended only when it is non-null and non-empty. An empty address
        // still becomes the chooser title below, because ?: checks only for null.
        if (!(address.isNullOrEmpty())) {
            text += "\n$address"
        }

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)

        return Intent.createChooser(sendIntent, address ?: getText(R.string.android_share))
    }

}
