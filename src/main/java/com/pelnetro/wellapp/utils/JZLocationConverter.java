/*
 * Converts points between the three coordinate systems. The public methods cover GCJ-02 to WGS-84
 * and both directions between WGS-84 and BD-09, with the latter chaining through GCJ-02. WGS-84
 * and GCJ-02 differ by an offset from delta, while GCJ-02 and BD-09 differ by a small polar
 * perturbation plus a fixed shift. outOfChina guards only the WGS/GCJ steps, so the BD-09 steps
 * apply to any point.
 */
package com.pelnetro.wellapp.utils;

/** WGS-84 / GCJ-02(国测局) / BD-09(百度) 坐标互转; 中国境外的坐标原样返回 */
public class JZLocationConverter {
    /**
     * Used by delta to turn the offset into degrees: A is the equatorial radius in metres and EE
     * the squared eccentricity of the reference ellipsoid.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Equals π·3000/180, the angle scale for the small BD-09 perturbation terms.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static class LatLng {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static LatLng gcj02ToWgs84(LatLng p) {
        if (outOfChina(p)) {
            return p;
        }
        LatLng d = delta(p);
        // Subtracts the offset computed at the GCJ-02 point itself, a one-step approximation of
        // undoing wgs84ToGcj02.
        return new LatLng(p.latitude - d.latitude, p.longitude - d.longitude);
    }

    public static LatLng wgs84ToBd09(LatLng p) {
        return gcj02ToBd09(wgs84ToGcj02(p));
    }

    public static LatLng bd09ToWgs84(LatLng p) {
        return gcj02ToWgs84(bd09ToGcj02(p));
    }

    private static LatLng wgs84ToGcj02(LatLng p) {
        if (outOfChina(p)) {
            return p;
        }
        LatLng d = delta(p);
        return new LatLng(p.latitude + d.latitude, p.longitude + d.longitude);
    }

    private static LatLng gcj02ToBd09(LatLng p) {
        double x = p.longitude, y = p.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Results are built as latitude then longitude, so sin(theta) gives latitude and
        // cos(theta) gives longitude, shifted by 0.006 and 0.0065 respectively.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static LatLng bd09ToGcj02(LatLng p) {
        // Removes the fixed shift first, then applies the perturbation terms with reversed signs.
        double x = p.longitude - 0.0065, y = p.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ-02 相对 WGS-84 的偏移 */
    private static LatLng delta(LatLng p) {
        // Polynomial and sine terms are evaluated relative to 105°E, 35°N. The final lines rescale
        // the results to degrees using the meridian and parallel radii of curvature at the point's
        // latitude.
        double x = p.longitude - 105.0, y = p.latitude - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = p.latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(dLat, dLng);
    }

    private static boolean outOfChina(LatLng p) {
        // A plain rectangle, so points inside it but outside China are still shifted.
        return p.longitude < 72.004 || p.longitude > 137.8347 || p.latitude < 0.8293 || p.latitude > 55.8271;
    }
}
