// Stand-in for the Baidu Map SDK's SDKInitializer: the stand-in map needs no engine, key check or network, so nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
