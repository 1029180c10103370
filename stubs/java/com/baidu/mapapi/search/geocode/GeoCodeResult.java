// Stand-in for the Baidu Search SDK's GeoCodeResult: the app only reads its address; the stand-in GeoCoder makes none (no forward geocode is asked).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
