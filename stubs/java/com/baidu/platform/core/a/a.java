// Stand-in for the Baidu Search SDK's district request made from a DistrictSearchOption.
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.platform.base.SearchRequest;

class a extends SearchRequest {
    a(DistrictSearchOption option) {
        super(option.mCityName, option.mDistrictName);
    }
}
