// Stand-in for play-services-maps (com.google.android.gms.maps), only what LocationActivity and its fragments call:
// called with the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
