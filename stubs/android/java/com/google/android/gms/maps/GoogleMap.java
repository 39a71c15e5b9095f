// Stand-in for play-services-maps (com.google.android.gms.maps), only what LocationActivity and its fragments call:
// the map: camera, markers, the my-location layer (the device's last known location) and snapshots. Camera
// changes are reported on the main thread after the move.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraChangeListener cameraListener;
    private boolean myLocationEnabled;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The camera jumps to the new position at once and the listener is told afterwards, whereas
     * the library's animateCamera moves it over a short animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update.position);
        cameraChanged();
    }

    void moveCamera(CameraPosition position) {
        camera = position;
        surface.invalidate();
    }

    void cameraChanged() {
        surface.post(() -> {
            OnCameraChangeListener listener = cameraListener;
            if (listener != null) listener.onCameraChange(camera);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, surface::invalidate);
        markers.add(marker);
        surface.invalidate();
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * No location permission is checked here, whereas the library's setMyLocationEnabled throws
     * SecurityException when it is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The most accurate last known location of the device's providers, or null. */
    public Location getMyLocation() {
        if (!myLocationEnabled) throw new IllegalStateException("My Location layer not enabled");
        // The fix comes from LocationManager's last known locations, not from the layer's own
        // location source as in the library.
        LocationManager manager = (LocationManager) surface.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void snapshot(SnapshotReadyCallback callback) {
        surface.post(() -> callback.onSnapshotReady(surface.render()));
    }
}
