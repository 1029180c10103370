/*
 * Starts one Baidu location request and, when the fix arrives, matches its address text against
 * the local area tables. This yields an area code and full area name, and everything is then
 * passed to the delegate. Only one LocationClient is held; each locateAddress call stops the
 * previous one first.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnetro.wellapp.bean.AreaBean;
import com.pelnetro.wellapp.constants.Constant;
import com.pelnetro.wellapp.dao.AddressDao;

/** 百度定位一次(GCJ-02), 并按地址在本地地区库中找出省/市/区县的地区编码 */
public class AddressUtils {
    private LocationClient client;

    public void locateAddress(final Context context, final IAddressLocateDelegate delegate) {
        stopLocating();
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        // A scan span of 0 asks the SDK for a single fix rather than periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String detail = location.getAddrStr();
                int areacode = 0;
                String address = detail;
                try {
                    AddressDao dao = AddressDao.getInstance(context);
                    AreaBean area = null;
                    // Walks down three levels from the country. At each level it takes the first
                    // child of the previous match whose name occurs in the address text, and it
                    // stops at the first level with no match. For example, text naming a province
                    // and a city but no district ends with the city's unid as the area code.
                    for (int punid = Constant.ADDR_COUNTRY_UNID, level = 0; level < 3; level++) {
                        AreaBean found = null;
                        for (AreaBean a : dao.getAreaBeanListByPunid(punid)) {
                            if (detail != null && detail.contains(a.getName())) {
                                found = a;
                                break;
                            }
                        }
                        if (found == null) {
                            break;
                        }
                        area = found;
                        punid = found.getUnid();
                    }
                    // With no match at any level, areacode stays 0 and address stays the raw text.
                    if (area != null) {
                        areacode = area.getUnid();
                        address = dao.getWholeAddressByCode(areacode);
                    }
                } catch (MobileException e) {
                    e.printStackTrace();
                }
                delegate.onReceiveLocation(new AddressLocation(location.getLatitude(), location.getLongitude(),
                        detail, areacode, address));
            }

            @Override
            public void onConnectHotSpotMessage(String message, int code) {
            }
        });
        client.start();
    }

    public void stopLocating() {
        if (client != null) {
            client.stop();
        }
    }
}
