// Stand-in for the Baidu Search SDK's parser behind com.baidu.platform.base.a: knows its search type and the listener
// (com.baidu.platform.base.d) that gets the result it makes for a request.
package com.baidu.platform.base;

public abstract class SearchParser {
    protected SearchType type;
    protected d listener;

    public void a(SearchType type) {
        this.type = type;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public abstract void answer(SearchRequest request);
}
