// Stand-in for the Baidu Map SDK's OverlayOptions: what BaiduMap.addOverlay takes; markers are the only overlays the app adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
