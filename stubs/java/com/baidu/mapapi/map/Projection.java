// Stand-in for the Baidu Map SDK's Projection: a flat projection around the map centre, 256 px per 360 degrees at zoom 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        return new Point((int) Math.round(width / 2 + (p.longitude - status.target.longitude) * scale),
                (int) Math.round(height / 2 - (p.latitude - status.target.latitude) * scale));
    }
}
