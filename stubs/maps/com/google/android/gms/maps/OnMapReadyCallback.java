// Stand-in for Google Maps (com.google.android.gms.maps), written for this project: the real
// library is not served. Nothing is drawn; it keeps what the app hands it, with just the members
// the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
