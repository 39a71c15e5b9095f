/*
 * Lets the user pick a location by panning a map and send it with a snapshot of the map. Each
 * camera move cancels any running reverse-geocode task and starts a new one. A found address is
 * shown in the info window of a marker that stays invisible at the camera target. The send item
 * hides that window, makes the marker visible and, after a short delay, takes a snapshot. The
 * snapshot is written to a JPEG on the disk executor, then a PickedLocation with the camera
 * target, the address and the file Uri goes to the host activity. currentAddress is cleared on
 * every camera move and set only once a lookup succeeds.
 */
package com.welmevik.app.ui.location

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Environment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.common.io.Closer
import com.eltebex.promise.Promise
import java.io.FileOutputStream

class ChooseLocationFragment : BaseLocationFragment() {
    // center on the user's location only on the first map load
    private var firstOnResume = true

    // location on map
    private var geoCodedMarker: Marker? = null
    /**
     * Null while a lookup for the latest camera position is pending or has failed; read at send
     * time, where null becomes an empty address.
     */
    private var currentAddress: String? = null
    /**
     * At most one lookup is tracked; it is cancelled on each camera change and in onStop, and
     * clears itself in onPostExecute.
     */
    private var runningGeoCoderTask: GeoCoderTask? = null

    init {
        // Without this, onCreateOptionsMenu is never called and the send item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onStop() {
        super.onStop()
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no stale address
        // reaches the marker after the fragment stops.
        if (runningGeoCoderTask != null) {
            runningGeoCoderTask!!.cancel(true)
        }
        runningGeoCoderTask = null
    }

    override fun onMap(map: GoogleMap) {
        super.onMap(map)

        // move to user location (or last known)
        if (firstOnResume) {
            handleMyLocation(map)
            firstOnResume = false
        }

        // add ui marker with current location
        geoCodedMarker = map.addMarker(MarkerOptions()
                .position(map.cameraPosition.target)
                .alpha(0f))
        geoCodedMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_marker))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.pick_location, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than send is left to the default handling.
        if (item.itemId != R.id.send_location) {
            return super.onOptionsItemSelected(item)
        }
        // Before the map has loaded there is no marker, so the click does nothing but is still
        // consumed.
        if (geoCodedMarker != null) {
            // the snapshot shows the marker but not its info window
            geoCodedMarker!!.hideInfoWindow()
            geoCodedMarker!!.alpha = 1f

            // disable button to prevent action stacking
            item.isEnabled = false

            // give the info window time to disappear before taking the snapshot
            handler.postDelayed({ takeSnapshotAndSend() }, 100)
        }
        return true
    }

    private fun takeSnapshotAndSend() {
        if (map != null) {
            // A null snapshot is dropped, and nothing is sent.
            map!!.snapshot { snapshot: Bitmap? -> if (snapshot != null) onSnapshot(snapshot) }
        }
    }

    private fun onSnapshot(snapshot: Bitmap) {
        // Compression and file writing run on the disk executor; the continuation is posted to
        // handler, where result is the Uri returned by saveSnapshot.
        Promise.call(Executors.DISK) { saveSnapshot(snapshot) }.then(handler) {
            val temp = result
            if (map != null) {
                // Empty when the user sends before the lookup has finished or after it failed.
                val address = if (currentAddress == null) "" else currentAddress!!
                // The coordinates are read from the camera when the file has been saved, not when
                // the snapshot was taken.
                val location = PickedLocation(map!!.cameraPosition.target, address, temp)
                (activity as? LocationManager)?.onSendLocation(location)
            }
        }
    }

    private fun saveSnapshot(snapshot: Bitmap): Uri {
        // Uses the app's external pictures directory and falls back to the internal cache when
        // external storage is unavailable (null).
        @Suppress("DEPRECATION")
        val baseDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val temp = FilesContentProvider.createTempFile("image/jpeg", baseDir ?: requireContext().cacheDir)
        // The stream is closed in finally; on failure the partial file is deleted and the error is
        // rethrown through the closer, so a failing close cannot hide it.
        val closer = Closer.create()
        try {
            val stream = closer.register(FileOutputStream(temp))
            // JPEG at quality 90 of 100.
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            return Uri.fromFile(temp)
        } catch (error: Exception) {
            temp.delete()
            throw closer.rethrow(error)
        } finally {
            closer.close()
            // The bitmap is recycled on success and on failure alike, so it cannot be used after
            // this call.
            snapshot.recycle()
        }
    }

    private fun handleMyLocation(map: GoogleMap) {
        // prefer the map's own location, fall back to the last known one
        val location = map.myLocation
        // The map's own fix is null when the my-location layer is off or has no fix yet.
        if (location != null) {
            animateToLocation(location)
        } else {
            val myLocation = lastKnowLocation
            if (myLocation != null) {
                animateToLocation(myLocation)
            }
        }
    }

    // most accurate last known location over all providers
    private val lastKnowLocation: Location?
        get() {
            // Keeps the fix with the smallest accuracy radius; for example, gps at 20 m and then
            // network at 50 m keeps gps, because 50 is not below 20.
            var bestLocation: Location? = null
            var accuracy = Float.MAX_VALUE
            val locationManager =
                requireActivity().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            val providers = locationManager.allProviders
            // Returns null unless fine or coarse location permission is granted.
            if (ActivityCompat.checkSelfPermission(requireContext(), permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(requireContext(), permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
            for (provider in providers) {
                val location = locationManager.getLastKnownLocation(provider)
                if (location != null) {
                    if (bestLocation == null || location.accuracy < accuracy) {
                        accuracy = location.accuracy
                        bestLocation = location
                    }
                }
            }
            return bestLocation
        }

    override fun onCameraChanged(cameraPosition: CameraPosition) {
        super.onCameraChanged(cameraPosition)
        // start computing address
        if (runningGeoCoderTask != null) {
            runningGeoCoderTask!!.cancel(true)
        }
        // Cleared so a send during the new lookup does not report the address of the previous
        // position.
        currentAddress = null
        // onPostExecute runs on the main thread; a null address leaves the marker as it was.
        runningGeoCoderTask = object : GeoCoderTask(requireActivity()) {
            override fun onPostExecute(address: String?) {
                if (address != null) {
                    showAddress(address)
                }
                runningGeoCoderTask = null
            }
        }
        // The camera target becomes params[0] of the background lookup.
        runningGeoCoderTask!!.execute(cameraPosition.target)
    }

    private fun showAddress(address: String) {
        // Ignores the result if the map or marker is gone; otherwise it moves the marker to the
        // current target and shows the address.
        if (map != null && geoCodedMarker != null) {
            currentAddress = address
            geoCodedMarker!!.position = map!!.cameraPosition.target
            geoCodedMarker!!.title = address
            geoCodedMarker!!.showInfoWindow()
        }
    }
}
