// Stand-in for play-services-maps (com.google.android.gms.maps), only what LocationActivity and its fragments call:
// the view that draws the map: a plain background with the camera's coordinates, and the markers with their
// info windows (equirectangular projection, 256 px per 360 degrees at zoom 0). Dragging pans the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

final class MapSurface extends View {
    private static final int SNAPSHOT_SIZE = 256;
    final GoogleMap map = new GoogleMap(this);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    MapSurface(Context context) {
        super(context);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        text.setColor(Color.DKGRAY);
    }

    private double pixelsPerDegree() {
        return SNAPSHOT_SIZE * Math.pow(2, map.getCameraPosition().zoom) / 360.0
                * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4D8);
        CameraPosition camera = map.getCameraPosition();
        LatLng center = camera.target;
        double ppd = pixelsPerDegree();
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p == null) continue;
            float x = (float) ((p.longitude - center.longitude) * ppd + getWidth() / 2.0);
            // Latitude maps linearly to y here, whereas the library draws in the Mercator
            // projection, so markers away from the equator sit elsewhere than on its map.
            float y = (float) ((center.latitude - p.latitude) * ppd + getHeight() / 2.0);
            // A marker without an icon is not drawn here, whereas the library shows its default
            // pin for it.
            if (marker.getIcon() != null && marker.getAlpha() > 0) {
                Drawable icon = marker.getIcon().load(getContext());
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) x - w / 2, (int) y - h, (int) x + w / 2, (int) y);
                icon.setAlpha((int) (marker.getAlpha() * 255));
                icon.draw(canvas);
            }
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x - text.measureText(marker.getTitle()) / 2, y - 2 * text.getTextSize(), text);
            }
        }
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.1f", center.latitude, center.longitude, camera.zoom),
                text.getTextSize() / 2, getHeight() - text.getTextSize() / 2, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging only pans, and the library's pinch and double-tap zoom, tilt and rotate
        // gestures do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                double ppd = pixelsPerDegree();
                CameraPosition camera = map.getCameraPosition();
                LatLng target = new LatLng(camera.target.latitude + (event.getY() - lastY) / ppd,
                        camera.target.longitude - (event.getX() - lastX) / ppd);
                map.moveCamera(new CameraPosition(target, camera.zoom));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.cameraChanged();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The map as it is drawn now ({@value SNAPSHOT_SIZE} px square if it has no size yet). */
    Bitmap render() {
        int w = getWidth() > 0 ? getWidth() : SNAPSHOT_SIZE;
        int h = getHeight() > 0 ? getHeight() : SNAPSHOT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
