// Stand-in for the Baidu Location SDK's LocationClient: no positioning device. It reports the position set by the static
// LocationClient.setPosition(latitude, longitude, address) (default: 渌口区, 27.6985, 113.1445) as a BDLocation, as given
// (the app reads it as GCJ-02, the SDK's default), to every registered listener: on the main looper, posted by start(),
// then every scanSpan ms while scanSpan >= 1000, until stop(). A test calls setPosition before start and idles the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double latitude = 27.6985, longitude = 113.1445;
    private static String address = "湖南省株洲市渌口区";

    public static void setPosition(double lat, double lng, String addr) {
        latitude = lat;
        longitude = lng;
        address = addr;
    }

    public static String getAddress() {
        return address;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(new BDLocation(latitude, longitude, address));
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here; the SDK's client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
