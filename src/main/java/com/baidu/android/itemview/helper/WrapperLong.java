/*
 * Fixes WrapperItem to Long so callers need no type argument.
 */
package com.baidu.android.itemview.helper;

public class WrapperLong extends WrapperItem<Long> {

}
