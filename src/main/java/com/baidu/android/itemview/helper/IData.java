/*
 * Lets an object receive one data item through setData.
 */
package com.baidu.android.itemview.helper;

public interface IData<T> {
    void setData(T data);
}
