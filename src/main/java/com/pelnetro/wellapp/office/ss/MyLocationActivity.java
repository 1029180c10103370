/*
 * Lets the user pick a point on a Baidu map and hands it back to the caller. If the intent carries
 * a nonzero "latitude", the map centres on that point and reverse-geocodes it. Otherwise it
 * follows the device fix that MyLocationListenner receives from the LocationClient. Each time the
 * map stops moving, its centre becomes the chosen point: its address is looked up and it is shown
 * as "lng,lat". The confirm button converts that centre from bd09 to WGS84 and returns it. The
 * location client is built in initComponents, started in onResume, and stopped in onPause and
 * onDestroy.
 */
package com.pelnetro.wellapp.office.ss;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.IAddressLocateDelegate;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.TextEditImgView;

public class MyLocationActivity extends WisdomActivity {

    private static final String TAG = "map";

    /**
     * Static, so it is shared by every instance of this activity.
     */
    static MapView mMapView = null;

    /**
     * Static and shared across instances. It holds the last fix that was applied, so repeated
     * identical fixes can be skipped, and onPause clears it.
     */
    static BDLocation lastLocation = null;

    private String sjjdStr = "";

    private String sjwdStr = "";

    private String address = "";

    private BaiduMap mBaiduMap;

    private BaiduSDKReceiver mBaiduReceiver;

    LocationClient mLocClient;

    private MyLocationConfiguration.LocationMode mCurrentMode;

    FrameLayout mMapViewContainer = null;

    /**
     * Chosen point in bd09 coordinates. It starts as the passed-in extras (0 when absent) and is
     * then replaced by the map centre each time the map stops moving.
     */
    private double mbLat;

    private double mbLng;

    /**
     * Raw latitude and longitude of the most recent fix that was not skipped, kept apart from the
     * chosen map point.
     */
    private double myLat;

    private double myLng;

    private TextEditImgView addr;

    private TextEditImgView sjwzjd;

    public MyLocationListenner myListener = new MyLocationListenner();

    EditText indexText = null;

    int index = 0;

    ProgressDialog progressDialog;

    /**
     * True when no start point was passed. Only then does each new fix recentre the map.
     */
    private boolean isMy;

    private AddressUtils mAu;

    @Override
    protected void initComponents() {
        mAu = new AddressUtils();
        this.sjjdStr = getIntent().getStringExtra("sjjd");
        this.sjwdStr = getIntent().getStringExtra("sjwd");
        this.address = getIntent().getStringExtra("address");
        TopUtil.updateTitle(this, R.id.top_title, "所在位置");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.sure);
        TopUtil.setOnclickListener(this, R.id.top_right_title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen point goes back as strings: "sjwd" is latitude and "sjjd" is
                        // longitude. The address is whatever the address field holds, so a user
                        // edit overrides the geocoded text.
                        Intent intent = new Intent();
                        JZLocationConverter.LatLng latLng = new JZLocationConverter.LatLng(mbLat, mbLng);
                        JZLocationConverter.LatLng wgsLatLng = JZLocationConverter.bd09ToWgs84(latLng);
                        intent.putExtra("sjwd", wgsLatLng.latitude+"");
                        intent.putExtra("sjjd", wgsLatLng.longitude+"");
                        intent.putExtra("address", addr.getEditContent().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        addr = ((TextEditImgView) findViewById(R.id.addr));
        if (address != null) {
            addr.setContent(address);
        }
        sjwzjd = ((TextEditImgView) findViewById(R.id.sjwzjd));
        sjwzjd.setEditStateNot();

        mMapView = (MapView) findViewById(R.id.bmapView);
        addressTv = (TextView) findViewById(R.id.address);

        Intent intent = getIntent();
        mbLat = intent.getDoubleExtra("latitude", 0);
        mbLng = intent.getDoubleExtra("longitude", 0);

        // Both parts must be nonzero for the text to show. For example, latitude 23.1 with
        // longitude 0 leaves the coordinate field empty but still counts as a passed-in point.
        if ((mbLat != 0) && (mbLng != 0)) {
            sjwzjd.setContent(mbLng + "," + mbLat);
        }

        // NORMAL mode with the direction arrow enabled and the default icon. It is applied only in
        // the follow-the-device case.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        //获取地图控件引用
        mBaiduMap = mMapView.getMap();
        // Starts at zoom 15. Explicit centring below and on device fixes uses 17.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        initMapView();
        // Only the latitude decides the mode, so a missing or zero latitude means "follow my
        // position".
        if (mbLat == 0) {
            isMy = true;
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    mCurrentMode, true, null));
        } else {
            isMy = false;
            LatLng p = new LatLng(mbLat, mbLng);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(p, 17.0f);
            mBaiduMap.animateMapStatus(u);
            final GeoCoder geoCoder = GeoCoder.newInstance();
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location(p);
            geoCoder.reverseGeoCode(op);

            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                    address = arg0.getAddress();
                    addressTv.setText(address);
                    addr.setEditContent(address);
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    address = geoCodeResult.getAddress();
                    addressTv.setText(address);
                    addr.setEditContent(address);
                }
            });
        }
        // Shows the waiting dialog and configures the client, but does not start it.
        showMapWithLocationClient();

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

                System.out.println("------");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // The centre at the end of a pan or zoom becomes the chosen point. Its coordinates
                // go to the coordinate field at once, and the address fields are filled when the
                // reverse-geocode result arrives.
                mbLat = status.target.latitude;
                mbLng = status.target.longitude;
                LatLng p = new LatLng(mbLat, mbLng);
                WindowManager wm = MyLocationActivity.this.getWindowManager();
                wm.getDefaultDisplay().getWidth();
                wm.getDefaultDisplay().getHeight();

                final GeoCoder geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(p);
                geoCoder.reverseGeoCode(op);
                sjwzjd.setContent(mbLng + "," + mbLat);
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(
                            ReverseGeoCodeResult arg0) {
                        address = arg0.getAddress();
                        addressTv.setText(address);
                        addr.setContent(address);
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        address = geoCodeResult.getAddress();
                        addressTv.setText(address);
                        addr.setContent(address);
                    }

                });

            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }
        });
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These two SDK broadcast actions are mapped to toasts by BaiduSDKReceiver. The receiver
        // is unregistered in onDestroy.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
    }

    @Override
    protected int getMainContentViewId() {
        // requestWindowFeature has to run before any content view is set, so it is called in the
        // method that supplies the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_office_ss_mylocation;
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows a spinner until the first non-null fix arrives; the listener dismisses it. Touching
     * outside does not close it. Cancelling it, for example with the back key, finishes the whole
     * activity. The client asks for GPS, bd09 coordinates and an address, with a fix every 3000
     * ms.
     */
    private void showMapWithLocationClient() {
        String msg = "标记你的位置";
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (MyLocationActivity.this.progressDialog.isShowing()) {
                    MyLocationActivity.this.progressDialog.dismiss();
                }
                Log.d(TAG, "cancel retrieve location");
                MyLocationActivity.this.finish();
            }
        });
        progressDialog.show();

        // Starting is left to onResume, which checks this field for null; onPause and onDestroy
        // stop it.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(3000);
        mLocClient.setLocOption(option);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        // Clearing the last fix means the first fix after resuming is never treated as a
        // duplicate.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        if (mLocClient != null) {
            mLocClient.start();

        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        // 取消监听 SDK 广播
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }

    /**
     * Message 3000 carries a "lng,lat" string that is written to the coordinate field. It runs on
     * the thread where the handler was created, so callbacks from other threads can update the
     * view through it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:

                    if (msg.obj != null) {
                        sjwzjd.setEditContent(msg.obj.toString());
                    }

                    break;

                default:
                    break;
            }
        }

    };

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.d(TAG, "On location change received:" + location);

                Log.d(TAG, "addr:" + location.getAddrStr());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (lastLocation != null) {
                    if (lastLocation.getLatitude() == location.getLatitude()
                            && lastLocation.getLongitude() == location
                            .getLongitude()) {
                        Log.d(TAG, "same location, skip refresh");
                        return;
                    }
                }
                lastLocation = location;

                LatLng llA = new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                myLat = lastLocation.getLatitude();
                myLng = lastLocation.getLongitude();
                // Converts the fix from the COMMON coordinate type to Baidu's map coordinates
                // before placing the marker.
                CoordinateConverter converter = new CoordinateConverter();
                converter.coord(llA);
                converter.from(CoordinateConverter.CoordType.COMMON);

                LatLng convertLatLng = converter.convert();

                OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4)
                        .draggable(false);

                // Each applied fix adds another marker; earlier markers stay on the map.
                mBaiduMap.addOverlay(ooA);

                // With a passed-in start point the marker is placed but the camera is left alone,
                // so the user's chosen point is not moved.
                if (isMy) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLngZoom(convertLatLng, 17.0f);
                    mBaiduMap.animateMapStatus(u);
                }


            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Returns the raw coordinates and address of the last applied device fix, not the map centre.
     * The values are doubles put into the launching intent itself, so the caller's original extras
     * come back with them.
     */
    public void sendLocation(View view) {
        Intent intent = this.getIntent();
        intent.putExtra("latitude", lastLocation.getLatitude());
        intent.putExtra("longitude", lastLocation.getLongitude());
        intent.putExtra("address", lastLocation.getAddrStr());
        setResult(RESULT_OK, intent);
        finish();
    }

    public class CustomLocationListener implements IAddressLocateDelegate {

        @Override
        public void onReceiveLocation(AddressLocation location) {
            // Converts the location into map coordinates and stores its detail text as the
            // address. The "lng,lat" text is posted to mHandler1 as message 3000 rather than
            // written to the view here.
            if (location != null) {
                LatLng llA = new LatLng(location.getLat(), location.getLnt());
                CoordinateConverter converter = new CoordinateConverter();
                converter.coord(llA);
                converter.from(CoordinateConverter.CoordType.COMMON);

                LatLng convertLatLng = converter.convert();
                address = location.getDetail();
                Message msg = new Message();
                msg.what = 3000;
                msg.obj = convertLatLng.longitude + "," + convertLatLng.latitude;
                mHandler1.sendMessage(msg);
            }
        }

    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the two registered actions shows its own short toast; any other action is
            // ignored.
            String s = intent.getAction();
            String st1 = "网络错误";
            if (s
                    .equals("permission check error")) {
                String st2 = "请检查网络";
                ToastUtil.showShortToast(mActivity, st2);
            } else if (s
                    .equals("network error")) {
                ToastUtil.showShortToast(mActivity, st1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1003 brings latitude, longitude and address back as strings, and
        // the coordinate field shows them as "longitude,latitude".
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            sjwdStr = data.getStringExtra("latitude");
            sjjdStr = data.getStringExtra("longitude");
            address = data.getStringExtra("address");
            sjwzjd.setContent(sjjdStr + "," + sjwdStr);
        }
    }

    private TextView addressTv;

}
