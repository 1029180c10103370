/*
 * Pairs a list with a style; setList stores the caller's list reference, not a copy.
 */
package com.baidu.android.itemview.helper;

import java.util.List;

public class WrapperList<T> extends BaseStyle {

    List<T> list;

    public List<T> getList() {
        return list;
    }

    public WrapperList<T> setList(List<T> list) {
        this.list = list;
        return this;
    }
}
