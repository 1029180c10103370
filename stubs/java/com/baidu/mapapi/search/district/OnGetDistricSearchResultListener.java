// Stand-in for the Baidu Search SDK's OnGetDistricSearchResultListener.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
