// Stand-in for the Baidu Search SDK's DistrictSearch: its instance delegates to the app's patched com.baidu.platform.core.a.d.
package com.baidu.mapapi.search.district;

import com.baidu.platform.core.a.d;
import com.baidu.platform.core.a.f;

public class DistrictSearch {
    private final f search = new d();

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        search.a(listener);
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        return search.a(option);
    }

    public void destroy() {
        search.a();
    }
}
