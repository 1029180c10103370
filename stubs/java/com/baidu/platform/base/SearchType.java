// Stand-in for the Baidu Search SDK's SearchType: the kinds of search the app's patch names.
package com.baidu.platform.base;

public enum SearchType {
    DISTRICT_SEARCH
}
