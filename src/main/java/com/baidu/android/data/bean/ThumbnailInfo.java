/*
 * An empty thumbnail type; both media providers pass null for it.
 */
package com.baidu.android.data.bean;

public class ThumbnailInfo {
}
