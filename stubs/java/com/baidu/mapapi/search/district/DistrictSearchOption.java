// Stand-in for the Baidu Search SDK's DistrictSearchOption: the city and district to look for.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    public String mCityName;
    public String mDistrictName;

    public DistrictSearchOption cityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        mDistrictName = districtName;
        return this;
    }
}
