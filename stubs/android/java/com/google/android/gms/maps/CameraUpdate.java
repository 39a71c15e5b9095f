// Stand-in for play-services-maps (com.google.android.gms.maps), only what LocationActivity and its fragments call:
// a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
