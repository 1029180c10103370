/*
 * Pairs one value of any type with a style; setWrapper returns this for chaining.
 */
package com.baidu.android.itemview.helper;

/**
 * 包装一个数据
 */
public class WrapperItem<T> extends BaseStyle {

    private T value;

    public T getWrapper() {
        return value;
    }

    public WrapperItem<T> setWrapper(T t) {
        value = t;
        return this;
    }
}
