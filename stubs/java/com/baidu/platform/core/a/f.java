// Stand-in for the Baidu Search SDK's district search interface that com.baidu.platform.core.a.d implements and DistrictSearch calls.
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

public interface f {
    void a();

    void a(OnGetDistricSearchResultListener listener);

    boolean a(DistrictSearchOption option);
}
