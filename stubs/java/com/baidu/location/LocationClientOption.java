// Stand-in for the Baidu Location SDK's LocationClientOption: LocationClient reads scanSpan; the rest is kept as given.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    boolean isNeedAddress;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
