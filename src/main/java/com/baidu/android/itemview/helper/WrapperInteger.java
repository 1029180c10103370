/*
 * Fixes WrapperItem to Integer so callers need no type argument.
 */
package com.baidu.android.itemview.helper;

public class WrapperInteger extends WrapperItem<Integer>{

}
