// Stand-in for Google Maps' GoogleMap (a renderer): a plain map area that shows the camera's target
// and zoom, and draws each marker as a small clickable square where it falls on a Mercator view
// around the camera. A click on a marker runs the marker click listener, as a tap on a pin does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final int PIN = 24;

    final MapArea area;
    private final TextView camera;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        area = new MapArea(context);
        area.setBackgroundColor(Color.rgb(200, 228, 200));
        camera = new TextView(context);
        camera.setTextColor(Color.BLACK);
        area.addView(camera);
        showCamera();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.position);
        View pin = new View(area.getContext());
        pin.setBackgroundColor(Color.RED);
        pin.setTag(marker);
        pin.setOnClickListener(v -> {
            // As on a device, a listener that returns false leaves the default: centre on the pin.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, zoom));
            }
        });
        area.addView(pin, PIN, PIN);
        return marker;
    }

    public void clear() {
        area.removeViews(1, area.getChildCount() - 1);
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        showCamera();
        area.requestLayout();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showCamera();
    }

    /**
     * The stand-in draws no info windows, so this listener is never called.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void showCamera() {
        camera.setText(String.format(Locale.ROOT, "Camera %.7f, %.7f zoom %.0f%s", target.latitude,
                target.longitude, zoom, myLocationEnabled ? "\nMy location shown" : ""));
    }

    class MapArea extends FrameLayout {
        MapArea(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            int height = bottom - top;
            double scale = width / 360.0 * Math.pow(2, zoom);
            for (int i = 1; i < getChildCount(); i++) {
                View pin = getChildAt(i);
                LatLng position = ((Marker) pin.getTag()).position;
                int x = (int) (width / 2 + (position.longitude - target.longitude) * scale);
                int y = (int) (height / 2 - (position.latitude - target.latitude) * scale
                        / Math.cos(Math.toRadians(target.latitude)));
                pin.layout(x - PIN / 2, y - PIN / 2, x + PIN / 2, y + PIN / 2);
            }
        }
    }
}
