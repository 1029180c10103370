// Stand-in for a Baidu Search SDK request: the city and district it asks for.
package com.baidu.platform.base;

public abstract class SearchRequest {
    public final String city;
    public final String district;

    protected SearchRequest(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
