// Stand-in for the Baidu Search SDK's district result parser. The stand-in holds no district data: every request finds
// nothing (RESULT_NOT_FOUND) and the result carries the city asked for, so d's retry by city name runs. b() starts a new
// result for the next request, leaving the one d keeps as it was.
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.platform.base.SearchParser;
import com.baidu.platform.base.SearchRequest;

class b extends SearchParser {
    private DistrictResult result = new DistrictResult();

    void b() {
        result = new DistrictResult();
    }

    @Override
    public void answer(SearchRequest request) {
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.setCityName(request.city);
        listener.a(result);
    }
}
