// Stand-in for the Baidu Search SDK's result listener that com.baidu.platform.core.a.e implements.
package com.baidu.platform.base;

public interface d<T> {
    void a(T result);
}
