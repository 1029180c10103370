/*
 * An int style whose setter returns the object for chaining.
 */
package com.baidu.android.itemview.helper;

public interface IStyle {
    IStyle setStyle(int style);
    int getStyle();
}
