// Stand-in for the Baidu Search SDK's SearchResult: the error of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * The SDK's ERRORNO has more values than these two.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error;
}
