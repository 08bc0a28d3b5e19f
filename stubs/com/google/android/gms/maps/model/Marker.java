// Stand-in for Google Maps' Marker (a renderer): a pin on the map with the app's tag.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    private Object tag;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
