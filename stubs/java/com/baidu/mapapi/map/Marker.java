// Stand-in for the Baidu Map SDK's Marker: a marker on the map, with the state its MarkerOptions gave it.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final LatLng position;
    private final int zIndex;
    private final Bundle extraInfo;
    BitmapDescriptor icon;
    final boolean draggable;

    Marker(MarkerOptions o) {
        position = o.position;
        zIndex = o.zIndex;
        extraInfo = o.extraInfo;
        icon = o.icon;
        draggable = o.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /**
     * This only stores the icon; the SDK's Marker also redraws it on the map.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
