// Stand-in for the Baidu Search SDK's district request by city name alone (d's retry).
package com.baidu.platform.core.a;

import com.baidu.platform.base.SearchRequest;

class c extends SearchRequest {
    c(String cityName) {
        super(cityName, null);
    }
}
