// Stand-in for play-services-maps (com.google.android.gms.maps), only what LocationActivity and its fragments call:
// a marker image (a drawable resource).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The image, loaded from the app's resources. */
    public Drawable load(Context context) {
        return context.getDrawable(resourceId);
    }
}
