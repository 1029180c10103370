// Stand-in for the Baidu Map SDK's BaiduMap: keeps the overlays, status, my-location settings and listeners the app gives it;
// a status update (set or animate) takes effect at once and is reported start, change, finish to the status listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Marker> overlays = new ArrayList<Marker>();
    MapStatus status = new MapStatus(new LatLng(0, 0), 12f, 0f, 0f);
    OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerListener;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Only MarkerOptions work in this stub, as any other OverlayOptions fails the cast; the
        // Baidu SDK also draws other overlay kinds, such as polylines.
        Marker m = new Marker((MarkerOptions) options);
        overlays.add(m);
        return m;
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * Does nothing in this stub, unlike the Baidu SDK, which hides the shown info window.
     */
    public void hideInfoWindow() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus u = update.status;
        MapStatus s = new MapStatus(u.target != null ? u.target : status.target, Float.isNaN(u.zoom) ? status.zoom : u.zoom,
                Float.isNaN(u.rotate) ? status.rotate : u.rotate, Float.isNaN(u.overlook) ? status.overlook : u.overlook);
        status = s;
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(s);
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        }
    }
}
