/*
 * Handles each district result for its d: a not-found result that names a city triggers one retry
 * by city name, and a successful retry inherits the first result's city code and centre point.
 * Afterwards the retry state is reset and the listener is called.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class e implements com.baidu.platform.base.d<DistrictResult> {
    final d a;

    e(d districtSearch) {
        a = districtSearch;
    }

    @Override
    public void a(DistrictResult districtResult) {
        // 未找到行政区时，改用城市名再检索一次
        if (districtResult == null || districtResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // A null result skips the retry and falls through, so the listener receives null.
            if (a.b && districtResult != null) {
                a.b = false;
                String city = districtResult.getCityName();
                // A null or empty city name also falls through, delivering the not-found result
                // unchanged.
                if (city != null && !city.equals("")) {
                    a.a(city);
                    // Returning here withholds the first result; the listener hears only the
                    // retry's outcome.
                    a.c = districtResult;
                    return;
                }
            }
        }

        // Example: the first result is RESULT_NOT_FOUND with a city name, so b becomes false and
        // the city is searched. The second result is NO_ERROR, so it takes the city code and
        // centre from c. If the second is also not found, b is already false, so it is delivered
        // without another retry.
        if (!a.b && a.c != null && districtResult != null &&
                districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            districtResult.setCityCode(a.c.getCityCode());
            districtResult.setCenterPt(a.c.getCenterPt());
        }

        // Reset before notifying so the next search can retry again.
        a.b = true;
        a.c = null;

        if (a.d != null) {
            a.d.onGetDistrictResult(districtResult);
        }
    }

}
