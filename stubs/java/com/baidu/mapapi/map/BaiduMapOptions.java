// Stand-in for the Baidu Map SDK's BaiduMapOptions: the app passes it empty to a new MapView.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
