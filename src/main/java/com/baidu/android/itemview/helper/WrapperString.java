/*
 * Fixes WrapperItem to String so callers need no type argument.
 */
package com.baidu.android.itemview.helper;

public class WrapperString extends WrapperItem<String>{

}
