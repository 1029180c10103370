/*
 * Immutable result that AddressUtils hands to IAddressLocateDelegate. When no area name matched,
 * areacode is 0 and address equals detail, the raw address text from the location SDK. The
 * constructor takes areacode before address.
 */
package com.pelnetro.wellapp.utils;

/** 一次定位结果: GCJ-02 坐标, 完整地址, 所在地区编码及其名称 */
public class AddressLocation {
    private final double lat, lnt;
    private final String detail, address;
    private final int areacode;

    public AddressLocation(double lat, double lnt, String detail, int areacode, String address) {
        this.lat = lat;
        this.lnt = lnt;
        this.detail = detail;
        this.areacode = areacode;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLnt() {
        return lnt;
    }

    public String getDetail() {
        return detail;
    }

    public int getAreacode() {
        return areacode;
    }

    public String getAddress() {
        return address;
    }
}
