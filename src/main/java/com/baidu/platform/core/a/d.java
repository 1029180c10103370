/*
 * Runs a district search through the inherited request path: a(DistrictSearchOption) installs a
 * new b set to DISTRICT_SEARCH with an e callback and submits the option, while e may call
 * a(String) once to resubmit by city name.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.platform.base.SearchType;

public class d extends com.baidu.platform.base.a implements f{

    /**
     * Listener that e notifies with the final result; a() clears it, after which results are
     * dropped.
     */
    OnGetDistricSearchResultListener d;
    /**
     * True while no city-name retry is pending; e clears it before retrying and sets it back after
     * delivering, so each search retries at most once.
     */
    boolean b = true;
    /**
     * Holds the first, not-found result during a retry so e can copy its city code and centre onto
     * the retried result.
     */
    DistrictResult c = null;

    // 按城市名重新检索
    boolean a(String cityName) {
        ((b) a).b();
        return a(new c(cityName));
    }

    @Override
    public void a() {
        d = null;
    }

    @Override
    public void a(OnGetDistricSearchResultListener listener) {
        d = listener;
    }

    @Override
    public boolean a(DistrictSearchOption option) {
        a = new b();
        a.a(SearchType.DISTRICT_SEARCH);
        a.a(new e(this));
        return a(new a(option));
    }
}
