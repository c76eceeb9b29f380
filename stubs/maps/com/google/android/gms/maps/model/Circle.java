// Stand-in for Google Maps (com.google.android.gms.maps), written for this project: the real
// library is not served. Nothing is drawn; it keeps what the app hands it, with just the members
// the app calls.
package com.google.android.gms.maps.model;

/** A circle on the map; getCenter, getRadius and getFillColor let a test see it. */
public final class Circle {

    private final LatLng center;
    private double radius;
    private int fillColor;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
    }

    public void setRadius(double meters) {
        radius = meters;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }
}
