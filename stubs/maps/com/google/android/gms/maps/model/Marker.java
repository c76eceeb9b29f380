// Stand-in for Google Maps (com.google.android.gms.maps), written for this project: the real
// library is not served. Nothing is drawn; it keeps what the app hands it, with just the members
// the app calls.
package com.google.android.gms.maps.model;

/** A marker on the map; getPosition, getTitle and getRotation let a test see it. */
public final class Marker {

    private LatLng position;
    private final String title;
    private float rotation;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getRotation() {
        return rotation;
    }
}
