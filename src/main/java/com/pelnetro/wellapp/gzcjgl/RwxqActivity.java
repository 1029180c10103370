/*
 * Shows one collection task by its docUnid and lets the user accept it, cancel it, start
 * collecting for it, or upload the records kept offline for it. initData reads the intent, counts
 * a read, and calls getDoc. getDoc fills the text views, stores the category rwxx_rwfl and the
 * task's centre coordinates, places a task marker on the Baidu map, then calls getMyTask.
 * getMyTask rebuilds wdsbList from the local count of pending records plus the server's report
 * rows. An upload reads the task's rows from one of four FinalDb databases, picked by category.
 * People, special-group and institution rows first pass a server checkExists call; house rows go
 * straight to saving. Rows are then posted one at a time through a recursive save method; each
 * accepted row is deleted locally, each rejection raises unsent, and at the end updateRwcj reports
 * the accepted count and refreshes the list.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjfwBean;
import com.pelnetro.wellapp.bean.CjjgBean;
import com.pelnetro.wellapp.bean.CjrkBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.bean.TsrqBean;
import com.pelnetro.wellapp.bean.WdsbBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ocr.demo.ListNoScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */

public class RwxqActivity extends WisdomActivity {

    /**
     * Request codes for the four category screens. onActivityResult handles all four the same way:
     * RESULT_OK reloads the report list through getMyTask, whichever screen returned.
     */
    private static final int REQUEST_CJ_RK = 17;
    private static final int REQUEST_CJ_FW = 18;
    private static final int REQUEST_CJ_JG = 19;
    private static final int REQUEST_CJ_TSRQ = 20;

    private TextView task_locate, task_bt, task_jf, task_sx, task_sj; // 任务地点/标题/积分/时限/赏金
    private TextView task_nr, task_xcj, task_ysb, task_shtg; // 任务内容/目标采集量/已上报数/已通过数
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Latest device position in map coordinates, set by MyLocationListenner before addLocation
     * reads it for a marker.
     */
    private LatLng myLatLng;
    private LocationClient mLocationClient;
    /**
     * Map targets written by OnMapStatuslisten: startLng on every status change and finishLng when
     * a move ends. Both are compared to decide whether to reset the map status.
     */
    private LatLng startLng;
    private LatLng finishLng;
    private LinearLayout jsrw_lin;
    private LinearLayout btn_lin;
    private LinearLayout task_my_report_lin;
    private LinearLayout zwcjxx_lin;
    private ListView wsbd_listView;
    private CommonAdapter<WdsbBean> wsbd_adapter;
    /**
     * Cached children of markerView, looked up once by createMarker and then reused, so every
     * marker drawn from it gets the same view with a new icon and label.
     */
    private ImageView icon_marker;
    private TextView index;
    private Button qxjs_btn;
    /**
     * One inflated marker layout shared by all createMarker calls. It is rendered into a bitmap at
     * each call, so changing it later does not alter markers already added.
     */
    private View markerView;
    /**
     * Task id from the "docUnid" extra. It keys every server request here and the rwid WHERE
     * clause of every local FinalDb query, so it must be set in initData before any of them run.
     */
    private String docUnid;
    /**
     * Reset to 0 by the upload click and raised by the save methods on each success=false reply.
     * The count reported at the end is list size minus unsent; for example 5 rows with 2 rejected
     * report "3" and show the failure toast.
     */
    private int unsent;// 本次提交中服务端未接收的记录数
    /**
     * Form id appended to the getDoc, getMyTask and addReadTime URLs; the save and check calls
     * carry their own per-category form ids instead.
     */
    private String formUnid = "33D07851459A9E8F218BE1917E75E282";
    /**
     * Backs wsbd_adapter. getMyTask clears and refills it, and onDestroy scans its status names,
     * so it must stay the same list instance the adapter was built with.
     */
    private List<WdsbBean> wdsbList = new ArrayList<WdsbBean>();
    /**
     * Category "1" people, "2" special groups, "3" houses, "4" institutions. getDoc sets it only
     * when the field is non-empty. Until then it is null: kscj and row clicks do nothing, while
     * the upload, getMyTask and refuseReceive fall back to the "rwfl" intent extra.
     */
    public String rwxx_rwfl;
    /**
     * Task centre longitude and latitude as strings from getDoc. A task marker is drawn only when
     * both are non-empty.
     */
    private String rwxx_zxjd;
    private String rwxx_zxwd;
    /**
     * Collects the task marker that getDoc adds to the map.
     */
    List<Marker> markers = new ArrayList<Marker>();
    /**
     * Any non-empty value of the "displayBottom" extra counts; the content itself is not examined.
     */
    private String displayBttomFlag;//是否显示下方两个按钮
    /**
     * Any non-empty "hotorlastest" extra switches the page into accept mode, showing jsrw_lin and
     * hiding the report list.
     */
    private String hotorlastestFlag;//是否显示接收任务区域

    @Override
    protected int getMainContentViewId() {
        // Android requires requestWindowFeature before any content is set on the window, so the
        // no-title request sits in the hook that supplies the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_task_detail;
    }

    // 转义 SQL 字符串中的单引号
    private static String sqlEscape(String value) {
        // Doubles every single quote so docUnid can sit inside the quoted WHERE literals below;
        // for example a'b becomes a''b. A null input returns null, which string concatenation then
        // writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void initComponents() {
        // Sets the page title text in the shared top bar.
        TopUtil.updateTitle(this, R.id.top_title, "任务详情");


        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Turns on the map's own my-location layer; OnMapStatuslisten is attached so that drags
        // can re-apply the tilt and rotation.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(new OnMapStatuslisten());

        // Starts the location client here, so the first fixes can arrive while the rest of the
        // views are still being looked up.
        showMap();
        // 隐藏百度地图logo
        View child = mMapView.getChildAt(1);
        // Only the map view's child at index 1 is touched, and only when it is an ImageView or
        // ZoomControls. INVISIBLE keeps its layout space, so the map's other overlays do not
        // shift.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        task_locate = (TextView) findViewById(R.id.task_locate);
        task_bt = (TextView) findViewById(R.id.task_bt);
        task_jf = (TextView) findViewById(R.id.task_jf);
        task_sx = (TextView) findViewById(R.id.task_sx);
        task_sj = (TextView) findViewById(R.id.task_sj);
        task_nr = (TextView) findViewById(R.id.task_nr);
        task_xcj = (TextView) findViewById(R.id.task_xcj);
        task_ysb = (TextView) findViewById(R.id.task_ysb);
        task_shtg = (TextView) findViewById(R.id.task_shtg);
        btn_lin = (LinearLayout) findViewById(R.id.btn_lin);
        jsrw_lin = (LinearLayout) findViewById(R.id.jsrw_lin);
        zwcjxx_lin = (LinearLayout) findViewById(R.id.zwcjxx_lin);
        task_my_report_lin = (LinearLayout) findViewById(R.id.task_my_report_lin);
        qxjs_btn = (Button) findViewById(R.id.qxjs_btn);

        // The view is cast to ListNoScrollView but kept as a plain ListView reference.
        wsbd_listView = (ListNoScrollView) findViewById(R.id.my_task_report);
        // zwcjxx_lin shows in place of the list whenever wdsbList is empty, for example before
        // getMyTask returns or when it finds nothing.
        wsbd_listView.setEmptyView(zwcjxx_lin);

        // Each row shows a status name and count. A click picks the screen from the category and
        // the row's zt: "01" is the local pending row built by getMyTask and opens that category's
        // local list for a result with "rwid". Any other zt opens the server-side list with "unid"
        // and "zt", without a result.
        wsbd_adapter = new CommonAdapter<WdsbBean>(mContext, wdsbList, R.layout.listview_item_wsbd) {

            @Override
            public void convert(ViewHolder helper, WdsbBean item) {
                helper.setText(R.id.tv_wsbd_title, item.getZtmc());
                helper.setText(R.id.tv_wsbd_num, item.getNum());
                helper.getView(R.id.rel_wsbd_item).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 1:公众信息采集分类-人口信息库(rwcjXxcjRkxxDocAction)
                                // 2:公众信息采集分类-特殊人群信息库(rwcjXxcjTsrqDocAction)
                                // 3:公众信息采集分类-房屋信息库(rwcjXxcjFwxxDocAction)
                                // 4:公众信息采集分类-机构信息库(rwcjXxcjJgxxDocAction)
                                if (TextUtils.equals(rwxx_rwfl, "1")) {
                                    // The "01" branch uses startActivityForResult so that
                                    // returning with RESULT_OK recounts the local rows. The other
                                    // branch uses startActivity, so coming back does not refresh.
                                    if ("01".equals(item.getZt())) {
                                        Intent i = new Intent(RwxqActivity.this,
                                                CjrkListActivity.class);
                                        i.putExtra("rwid", docUnid);
                                        startActivityForResult(i, REQUEST_CJ_RK);
                                    } else {
                                        Intent i = new Intent(RwxqActivity.this,
                                                YsbsjListActivity.class);
                                        i.putExtra("unid", docUnid);
                                        i.putExtra("zt", item.getZt());
                                        startActivity(i);
                                    }
                                } else if (TextUtils.equals(rwxx_rwfl, "2")) {
                                    if ("01".equals(item.getZt())) {
                                        Intent i = new Intent(RwxqActivity.this,
                                                TsrqListActivity.class);
                                        i.putExtra("rwid", docUnid);
                                        startActivityForResult(i, REQUEST_CJ_TSRQ);
                                    } else {
                                        Intent i = new Intent(RwxqActivity.this,
                                                RwTsrqListActivity.class);
                                        i.putExtra("unid", docUnid);
                                        i.putExtra("zt", item.getZt());
                                        startActivity(i);
                                    }
                                } else if (TextUtils.equals(rwxx_rwfl, "3")) {
                                    if ("01".equals(item.getZt())) {
                                        Intent i = new Intent(RwxqActivity.this,
                                                CjfwListActivity.class);
                                        i.putExtra("rwid", docUnid);
                                        startActivityForResult(i, REQUEST_CJ_FW);
                                    } else {
                                        Intent i = new Intent(RwxqActivity.this,
                                                RwFwxxListActivity.class);
                                        i.putExtra("unid", docUnid);
                                        i.putExtra("zt", item.getZt());
                                        startActivity(i);
                                    }
                                } else if (TextUtils.equals(rwxx_rwfl, "4")) {
                                    if ("01".equals(item.getZt())) {
                                        Intent i = new Intent(RwxqActivity.this,
                                                CjjgListActivity.class);
                                        i.putExtra("rwid", docUnid);
                                        startActivityForResult(i, REQUEST_CJ_JG);
                                    } else {
                                        Intent i = new Intent(RwxqActivity.this,
                                                RwJgxxListActivity.class);
                                        i.putExtra("unid", docUnid);
                                        i.putExtra("zt", item.getZt());
                                        startActivity(i);
                                    }
                                }
                            }
                        });
            }
        };
        wsbd_listView.setAdapter(wsbd_adapter);
        // RESULT_OK is set at creation, so whatever opened this page gets RESULT_OK whenever it
        // closes, not only after refuseReceive.
        mContext.setResult(mContext.RESULT_OK);
        // Upload button: sends every offline row of this task for the current category and stops
        // early when the category is unknown or no local rows exist.
        findViewById(R.id.kscj_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rwfl;
                // unsent is cleared before each batch so rejections from an earlier upload do not
                // lower this batch's reported count.
                unsent = 0;
                // getDoc may not have returned a category yet, so the intent's "rwfl" extra is
                // used as a fallback.
                if (!TextUtils.isEmpty(rwxx_rwfl)) {
                    rwfl = rwxx_rwfl;
                } else {
                    rwfl = getIntent().getStringExtra("rwfl");
                }
                if (TextUtils.isEmpty(rwfl)) {
                    return;
                }
                switch (rwfl) {
                    case "1"://公众信息采集分类-人口信息库(rwcjXxcjRkxxDocAction)
                        // The rows are read from the category's own database file, filtered by the
                        // rwid column equal to this task. A null or empty result only shows a
                        // toast and nothing is sent.
                        List<CjrkBean> cjrkBeanList = FinalDb.create(mContext, "rkxx.db")
                                .findAllByWhere(CjrkBean.class, "rkxx_rwid = '" + sqlEscape(docUnid) + "'");
                        if (cjrkBeanList == null || cjrkBeanList.size() == 0) {
                            ToastUtil.showShortToast(mContext, "未检索到离线数据,请检查后再试");
                        } else {
                            rkCheckExists(cjrkBeanList);
                        }
                        break;
                    case "2"://公众信息采集分类-特殊人群信息库(rwcjXxcjTsrqDocAction)
                        List<TsrqBean> tsrqBeanList = FinalDb.create(mContext, "tsrq.db")
                                .findAllByWhere(TsrqBean.class, "tsrq_rwid = '" + sqlEscape(docUnid) + "'");
                        if (tsrqBeanList == null || tsrqBeanList.size() == 0) {
                            ToastUtil.showShortToast(mContext, "未检索到离线数据,请检查后再试");
                        } else {
                            tsrqCheckExists(tsrqBeanList);
                        }
                        break;
                    case "3"://公众信息采集分类-房屋信息库(rwcjXxcjFwxxDocAction)
                        List<CjfwBean> cjfwBeanList = FinalDb.create(mContext, "fwxx.db")
                                .findAllByWhere(CjfwBean.class, "fwxx_rwid = '" + sqlEscape(docUnid) + "'");
                        if (cjfwBeanList == null || cjfwBeanList.size() == 0) {
                            ToastUtil.showShortToast(mContext, "未检索到离线数据,请检查后再试");
                        } else {
                            // House rows skip the checkExists step; saveFwDoc shows its own
                            // progress dialog when index is 0.
                            saveFwDoc(0, cjfwBeanList);
                        }
                        break;
                    case "4"://公众信息采集分类-机构信息库(rwcjXxcjJgxxDocAction)
                        List<CjjgBean> cjjgBeanList = FinalDb.create(mContext, "jgxx.db")
                                .findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + sqlEscape(docUnid) + "'");
                        if (cjjgBeanList == null || cjjgBeanList.size() == 0) {
                            ToastUtil.showShortToast(mContext, "未检索到离线数据,请检查后再试");
                        } else {
                            jgCheckExists(cjjgBeanList);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The three extras are read before the views they control are changed, so initComponents
        // must already have found btn_lin, jsrw_lin and task_my_report_lin.
        docUnid = intent.getStringExtra("docUnid");
        displayBttomFlag = intent.getStringExtra("displayBottom");
        hotorlastestFlag = intent.getStringExtra("hotorlastest");
        // The bottom buttons stay as the layout sets them unless displayBottom is non-empty.
        if (!StringUtil.isEmpty(displayBttomFlag)) {
            btn_lin.setVisibility(View.VISIBLE);
        }
        // Accept mode replaces the report list with the accept area; receiveTask switches back
        // after the server accepts.
        if (!StringUtil.isEmpty(hotorlastestFlag)) {
            task_my_report_lin.setVisibility(View.GONE);
            jsrw_lin.setVisibility(View.VISIBLE);
        }
        // Cancelling asks for confirmation first. Only the confirm button calls refuseReceive; the
        // other only dismisses the alert.
        qxjs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertBaseHelper
                        .showConfirm(mActivity, "提示", "确定取消接收该任务吗?",
                                "确定", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refuseReceive(docUnid);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertBaseHelper
                                                .dismissAlert(mActivity);
                                    }
                                });
            }
        });
        // Both requests are asynchronous and not ordered against each other. The report list is
        // loaded only from getDoc's success, after the category is known.
        addReadTime(docUnid);
        getDoc(docUnid);
    }

    /**
     * 显示地图定位功能
     */
    private void showMap() {
        // The client uses the application context. onDestroy stops it, so fixes do not keep
        // arriving after the page closes.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListenner());

        // Each delivered fix goes to MyLocationListenner, which recentres the map and adds a
        // marker.
        mLocationClient.start();
    }

    /**
     * 添加覆盖物
     */
    private void addLocation() {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marka);
        // Called after every fix. Each call adds a new marker with the marka icon at myLatLng, so
        // myLatLng must be set first. The extra Bundle puts rwid "99999" on the marker.
        Bundle b = new Bundle();
        b.putString("rwid", "99999");

        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(myLatLng)
                .icon(bitmap).extraInfo(b);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onDestroy() {
        // A status name containing "离线" marks the local pending row added by getMyTask. In that
        // case uploadEvent is sent once, and break stops the scan after the first such row.
        if (wdsbList != null && !wdsbList.isEmpty()) {
            for (WdsbBean bean : wdsbList) {
                String ztmc = bean.getZtmc();
                if (!TextUtils.isEmpty(ztmc) && ztmc.contains("离线")) {
                    uploadEvent(docUnid);
                    break;
                }
            }
        }
        // super.onDestroy runs first, then the map view is destroyed and location updates stop.
        // uploadEvent's reply comes back after this and is ignored anyway.
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.stop();//关闭定位
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's resume and pause calls for the map to draw and
        // pause correctly.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /***
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix is skipped, so myLatLng keeps its last value and no marker is added.
            if (location != null) {
                LatLng llA = new LatLng(location.getLatitude(), location.getLongitude());
                // The raw fix is passed through CoordinateConverter from the COMMON type, so the
                // marker and camera use the map's coordinate system rather than the fix's.
                CoordinateConverter converter = new CoordinateConverter();
                converter.coord(llA);
                converter.from(CoordinateConverter.CoordType.COMMON);
                LatLng convertLatLng = converter.convert();
                // A fresh LatLng is built from the converted values rather than keeping the
                // converter's instance.
                myLatLng = new LatLng(convertLatLng.latitude, convertLatLng.longitude);// 获取当前位置经纬度
                // Zoom 17 is applied on every fix, so a user's manual zoom is reset each time a
                // new position arrives.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 17.0f);// 已当前位置为中心
                mBaiduMap.animateMapStatus(u);// 动画效果移动
                addLocation();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 更新离线填报状态
     */
    private void updateRwcj(String rkxx_rwid, String rwzt, String size, String rwlx) {
        // Reports a finished batch: rwid is the task, rwzt the status "02", rwsl the accepted
        // count as text, and rwlx the category. The URL comes from getNotIsPhoneUrl with a fixed
        // dataListUnid, unlike the getUrl calls elsewhere.
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjRwXxcjDataListAction", "updateRwcj") + "&dataListUnid=fe88c3070299464194cef739999bf6c7";
        RequestParams params = new RequestParams();
        params.add("rwid", rkxx_rwid);
        params.add("rwzt", rwzt);
        params.add("rwsl", size);
        params.add("rwlx", rwlx);

        RequestUtil.asyncRequest(mActivity, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String recString = new String(responseBody,
                                    "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // Comparing the toString of success with "true" accepts both a JSON
                            // boolean and the string "true". Only then is the list reloaded;
                            // failures and parse errors are only logged.
                            if (jo.get("success").toString().equals("true")) {
                                getMyTask(docUnid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Joins names, ID numbers and local ids into three comma lists in list order, with no trailing
     * comma; for example names A and B give "A,B". The server checks them, and an empty content
     * means no clash, so saveRkDoc starts at 0. A non-empty content is shown and nothing is sent.
     * The dialog opened here stays up through the save chain.
     */
    private void rkCheckExists(final List<CjrkBean> cjrkBeanList) {
        showProgressDialog("数据提交中...");
        String xm = "", sfz = "", unids = "";
        for (int i = 0; i < cjrkBeanList.size(); i++) {
            if (i == cjrkBeanList.size() - 1) {
                xm += cjrkBeanList.get(i).getRkxx_xm();
                sfz += cjrkBeanList.get(i).getRkxx_sfz();
                unids += cjrkBeanList.get(i).getXxcj_rkxx_id();
            } else {
                xm += cjrkBeanList.get(i).getRkxx_xm() + ",";
                sfz += cjrkBeanList.get(i).getRkxx_sfz() + ",";
                unids += cjrkBeanList.get(i).getXxcj_rkxx_id() + ",";
            }
        }
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjXxcjRkxxDocAction", "checkExists") + "&formUnid=78BDD5327171306F034D7DC466A2260D";
        RequestParams params = new RequestParams();
        params.put("xm", xm);
        params.put("sfz", sfz);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // getBoolean and getString throw when the key is missing or of the wrong type.
                    // The catch below then closes the dialog, so the upload ends with nothing
                    // sent.
                    if (jo.getBoolean("success")) {
                        if (TextUtils.isEmpty(jo.getString("content"))) {
                            saveRkDoc(0, cjrkBeanList);
                        } else {
                            // The server's content text is shown as is, for example which entries
                            // already exist, and the dialog is closed without saving any row.
                            ToastUtil.showShortToast(mContext, jo.getString("content"));
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure ends the upload here; no local rows are changed.
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
                dismissProgressDialog();
            }
        });
    }

    //保存人口信息采集
    private void saveRkDoc(final int index, final List<CjrkBean> cjrkBeanList) {
        // Recursive step: each reply calls this again with index + 1, so rows go one at a time in
        // list order. Past the end it reports size minus unsent. For 3 rows with 1 rejection that
        // is "2", and the toast says 提交失败 because any rejection counts as failure.
        if (index >= cjrkBeanList.size()) {
            updateRwcj(docUnid, "02", (cjrkBeanList.size() - unsent) + "", "1");
            ToastUtil.showShortToast(this, unsent == 0 ? "提交成功" : "提交失败");
            dismissProgressDialog();
            return;
        }
        // The save action name comes from the string resource saveDoc, and the form id is added
        // both to the URL and to the body.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjRkxxDocAction",
                mContext.getString(R.string.saveDoc))
                + "&formUnid=78BDD5327171306F034D7DC466A2260D";
        // The record keeps its local xxcj_rkxx_id as unid and is sent as an Insert with an empty
        // key and empty flow and node ids.
        RequestData requestD = new RequestData();
        final CjrkBean cjrkBean = cjrkBeanList.get(index);
        requestD.setUnid(cjrkBean.getXxcj_rkxx_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("78BDD5327171306F034D7DC466A2260D");
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Insert");
        red.setPkValue("");
        // Coded fields (sex, education, ethnicity, native place, floating status, reason) carry
        // both the code and its text from the cn getters; the others carry only a value.
        List<Fields> flist = new ArrayList<>();
        Fields fieldXm = new Fields();
        fieldXm.setName("rkxx_xm");
        fieldXm.setValue(cjrkBean.getRkxx_xm());
        flist.add(fieldXm);
        Fields fieldXb = new Fields();
        fieldXb.setName("rkxx_xb");
        fieldXb.setValue(cjrkBean.getRkxx_xb());
        fieldXb.setDisplayValue(cjrkBean.getRkxx_xbcn());
        flist.add(fieldXb);
        Fields fieldZz = new Fields();
        fieldZz.setName("rkxx_zz");
        fieldZz.setValue(cjrkBean.getRkxx_zz());
        flist.add(fieldZz);
        Fields fieldSfz = new Fields();
        fieldSfz.setName("rkxx_sfz");
        fieldSfz.setValue(cjrkBean.getRkxx_sfz());
        flist.add(fieldSfz);
        Fields fieldLxfs = new Fields();
        fieldLxfs.setName("rkxx_lxfs");
        fieldLxfs.setValue(cjrkBean.getRkxx_lxfs());
        flist.add(fieldLxfs);
        Fields fieldXl = new Fields();
        fieldXl.setName("rkxx_xl");
        fieldXl.setValue(cjrkBean.getRkxx_xl());
        fieldXl.setDisplayValue(cjrkBean.getRkxx_xlcn());
        flist.add(fieldXl);
        Fields fieldMz = new Fields();
        fieldMz.setName("rkxx_mz");
        fieldMz.setValue(cjrkBean.getRkxx_mz());
        fieldMz.setDisplayValue(cjrkBean.getRkxx_mzcn());
        flist.add(fieldMz);
        Fields fieldJg = new Fields();
        fieldJg.setName("rkxx_jg");
        fieldJg.setValue(cjrkBean.getRkxx_jg());
        fieldJg.setDisplayValue(cjrkBean.getRkxx_jgcn());
        flist.add(fieldJg);
        Fields fieldHjdz = new Fields();
        fieldHjdz.setName("rkxx_hjdz");
        fieldHjdz.setValue(cjrkBean.getRkxx_hjdz());
        flist.add(fieldHjdz);
        Fields fieldSfldrk = new Fields();
        fieldSfldrk.setName("rkxx_sfldrk");
        fieldSfldrk.setValue(cjrkBean.getRkxx_sfldrk());
        fieldSfldrk.setDisplayValue(cjrkBean.getRkxx_sfldrkcn());
        flist.add(fieldSfldrk);
        Fields fieldLryy = new Fields();
        fieldLryy.setName("rkxx_lryy");
        fieldLryy.setValue(cjrkBean.getRkxx_lryy());
        fieldLryy.setDisplayValue(cjrkBean.getRkxx_lryycn());
        flist.add(fieldLryy);
        Fields fieldXxcjRkxxId = new Fields();
        fieldXxcjRkxxId.setName("xxcj_rkxx_id");
        fieldXxcjRkxxId.setValue(cjrkBean.getXxcj_rkxx_id());
        flist.add(fieldXxcjRkxxId);
        Fields fieldRkxxRwid = new Fields();
        fieldRkxxRwid.setName("rkxx_rwid");
        fieldRkxxRwid.setValue(cjrkBean.getRkxx_rwid());
        flist.add(fieldRkxxRwid);
        // Status is always sent as "02", whatever the local row holds.
        Fields fieldZt = new Fields();
        fieldZt.setName("rkxx_zt");
        fieldZt.setValue("02");
        flist.add(fieldZt);

        red.setFields(flist);
        requestD.setRecordData(red);
        try {
            // The body is the Gson JSON of requestD as a UTF-8 string entity, not form parameters
            // like the check call.
            RequestUtil.asyncRequest(mContext, url, new StringEntity(
                            new Gson().toJson(requestD), "utf-8"),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                JSONObject jo = new JSONObject(responseString);
                                // An accepted row is deleted from rkxx.db by its id, so a later
                                // upload will not send it again. A rejected row stays and raises
                                // unsent. Either way the chain goes on, so one rejection does not
                                // stop the rest.
                                if (jo.get("success").toString().equals("true")) {
                                    FinalDb.create(mContext, "rkxx.db").deleteById(CjrkBean.class,
                                            cjrkBean.getXxcj_rkxx_id());
                                } else {
                                    ToastUtil.showShortToast(mContext, "提交失败");
                                    unsent++;
                                }
                                saveRkDoc(index + 1, cjrkBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // A network failure also ends the chain. Rows already accepted have
                            // been deleted and the rest remain for the next upload.
                            dismissProgressDialog();
                        }
                    });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as rkCheckExists against the special-group action and form, with the tsrq name,
     * ID number and local id lists. An empty content starts saveTsrqDoc at 0.
     */
    private void tsrqCheckExists(final List<TsrqBean> tsrqBeanList) {
        showProgressDialog("数据提交中...");
        String xm = "", sfz = "", unids = "";
        for (int i = 0; i < tsrqBeanList.size(); i++) {
            if (i == tsrqBeanList.size() - 1) {
                xm += tsrqBeanList.get(i).getTsrq_xm();
                sfz += tsrqBeanList.get(i).getTsrq_sfz();
                unids += tsrqBeanList.get(i).getXxcj_tsrq_id();
            } else {
                xm += tsrqBeanList.get(i).getTsrq_xm() + ",";
                sfz += tsrqBeanList.get(i).getTsrq_sfz() + ",";
                unids += tsrqBeanList.get(i).getXxcj_tsrq_id() + ",";
            }
        }
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjXxcjTsrqDocAction", "checkExists") + "&formUnid=DECC6E0150176A790E4701D01C56576E";
        RequestParams params = new RequestParams();
        params.put("xm", xm);
        params.put("sfz", sfz);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // success must be a JSON boolean here; a missing key or content falls into the
                    // catch and closes the dialog.
                    if (jo.getBoolean("success")) {
                        if (TextUtils.isEmpty(jo.getString("content"))) {
                            saveTsrqDoc(0, tsrqBeanList);
                        } else {
                            ToastUtil.showShortToast(mContext, jo.getString("content"));
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
                dismissProgressDialog();
            }
        });
    }

    //保存特殊人群采集
    private void saveTsrqDoc(final int index, final List<TsrqBean> tsrqBeanList) {
        // Same recursion as saveRkDoc for tsrq.db rows, reporting category "2". Unlike the people
        // chain, each request opens and closes its own dialog in onStart and onFinish.
        if (index >= tsrqBeanList.size()) {
            updateRwcj(docUnid, "02", (tsrqBeanList.size() - unsent) + "", "2");
            ToastUtil.showShortToast(this, unsent == 0 ? "提交成功" : "提交失败");
            dismissProgressDialog();
            return;
        }
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjTsrqDocAction",
                mContext.getString(R.string.saveDoc))
                + "&formUnid=DECC6E0150176A790E4701D01C56576E";
        // Sent as an Insert under the special-group form id, with the local xxcj_tsrq_id as unid.
        RequestData requestD = new RequestData();
        final TsrqBean tsrqBean = tsrqBeanList.get(index);
        requestD.setUnid(tsrqBean.getXxcj_tsrq_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("DECC6E0150176A790E4701D01C56576E");
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Insert");
        red.setPkValue("");
        List<Fields> flist = new ArrayList<>();
        Fields fieldXm = new Fields();
        fieldXm.setName("tsrq_xm");
        fieldXm.setValue(tsrqBean.getTsrq_xm());
        flist.add(fieldXm);
        Fields fieldXb = new Fields();
        fieldXb.setName("tsrq_xb");
        fieldXb.setValue(tsrqBean.getTsrq_xb());
        fieldXb.setDisplayValue(tsrqBean.getTsrq_xbcn());
        flist.add(fieldXb);
        Fields fieldZz = new Fields();
        fieldZz.setName("tsrq_zz");
        fieldZz.setValue(tsrqBean.getTsrq_zz());
        flist.add(fieldZz);
        Fields fieldSfz = new Fields();
        fieldSfz.setName("tsrq_sfz");
        fieldSfz.setValue(tsrqBean.getTsrq_sfz());
        flist.add(fieldSfz);
        Fields fieldXl = new Fields();
        fieldXl.setName("tsrq_xl");
        fieldXl.setValue(tsrqBean.getTsrq_xl());
        fieldXl.setDisplayValue(tsrqBean.getTsrq_xlcn());
        flist.add(fieldXl);
        Fields fieldMz = new Fields();
        fieldMz.setName("tsrq_mz");
        fieldMz.setValue(tsrqBean.getTsrq_mz());
        fieldMz.setDisplayValue(tsrqBean.getTsrq_mzcn());
        flist.add(fieldMz);
        Fields fieldJg = new Fields();
        fieldJg.setName("tsrq_jg");
        fieldJg.setValue(tsrqBean.getTsrq_jg());
        fieldJg.setDisplayValue(tsrqBean.getTsrq_jgcn());
        flist.add(fieldJg);
        Fields fieldHjdz = new Fields();
        fieldHjdz.setName("tsrq_hjdz");
        fieldHjdz.setValue(tsrqBean.getTsrq_hjdz());
        flist.add(fieldHjdz);
        // Person type carries both its code and its display text, like the other coded fields.
        Fields fieldRylx = new Fields();
        fieldRylx.setName("tsrq_rylx");
        fieldRylx.setValue(tsrqBean.getTsrq_rylx());
        fieldRylx.setDisplayValue(tsrqBean.getTsrq_rylxcn());
        flist.add(fieldRylx);
        Fields fieldXxcjTsrqId = new Fields();
        fieldXxcjTsrqId.setName("xxcj_tsrq_id");
        fieldXxcjTsrqId.setValue(tsrqBean.getXxcj_tsrq_id());
        flist.add(fieldXxcjTsrqId);
        Fields fieldRwid = new Fields();
        fieldRwid.setName("tsrq_rwid");
        fieldRwid.setValue(tsrqBean.getTsrq_rwid());
        flist.add(fieldRwid);
        // Status is always "02" in the body regardless of the local row.
        Fields fieldZt = new Fields();
        fieldZt.setName("tsrq_zt");
        fieldZt.setValue("02");
        flist.add(fieldZt);

        red.setFields(flist);
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(mContext, url, new StringEntity(
                            new Gson().toJson(requestD), "utf-8"),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Each request in the chain shows "保存中...", replacing the "数据提交中..."
                            // dialog from the check step.
                            showProgressDialog("保存中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                JSONObject jo = new JSONObject(responseString);
                                // An accepted row is removed from tsrq.db and the next row is
                                // sent; a rejection only raises unsent before moving on.
                                if (jo.get("success").toString().equals("true")) {
                                    FinalDb.create(mContext, "tsrq.db").deleteById(TsrqBean.class,
                                            tsrqBean.getXxcj_tsrq_id());
                                } else {
                                    ToastUtil.showShortToast(mContext, "提交失败");
                                    unsent++;
                                }
                                saveTsrqDoc(index + 1, tsrqBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish closes the dialog after success or failure alike. That is
                            // the only dialog cleanup when the reply is not JSON or the request
                            // fails.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                        }
                    });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    //保存房屋信息采集
    private void saveFwDoc(int index, final List<CjfwBean> cjfwBeanList) {
        // Index 0 only shows the dialog and skips the end check, so callers must pass a non-empty
        // list; the upload click ensures this. For 2 rows: index 0 sends the first, 1 sends the
        // second, and 2 reports "2" minus rejections for category "3".
        if (index == 0) {
            showProgressDialog();
        } else if (index >= cjfwBeanList.size()) {
            updateRwcj(docUnid, "02", (cjfwBeanList.size() - unsent) + "", "3");
            ToastUtil.showShortToast(this, unsent == 0 ? "提交成功" : "提交失败");
            dismissProgressDialog();
            return;
        }
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjFwxxDocAction",
                mContext.getString(R.string.saveDoc))
                + "&formUnid=10628AD60623B502CAE557C0769AB03F";
        // Sent as an Insert under the house form id, with the local xxcj_fwxx_id as unid.
        RequestData requestD = new RequestData();
        final CjfwBean cjfwBean = cjfwBeanList.get(index);
        requestD.setUnid(cjfwBean.getXxcj_fwxx_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("10628AD60623B502CAE557C0769AB03F");
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Insert");
        red.setPkValue("");
        List<Fields> flist = new ArrayList<>();
        Fields fieldFwmc = new Fields();
        fieldFwmc.setName("fwxx_fwmc");
        fieldFwmc.setValue(cjfwBean.getFwxx_fwmc());
        flist.add(fieldFwmc);
        Fields fieldSzdq = new Fields();
        fieldSzdq.setName("fwxx_szdq");
        fieldSzdq.setValue(cjfwBean.getFwxx_szdq());
        flist.add(fieldSzdq);
        Fields fieldFwdz = new Fields();
        fieldFwdz.setName("fwxx_fwdz");
        fieldFwdz.setValue(cjfwBean.getFwxx_fwdz());
        flist.add(fieldFwdz);
        Fields fieldFzxm = new Fields();
        fieldFzxm.setName("fwxx_fzxm");
        fieldFzxm.setValue(cjfwBean.getFwxx_fzxm());
        flist.add(fieldFzxm);
        Fields fieldJzry = new Fields();
        fieldJzry.setName("fwxx_jzry");
        fieldJzry.setValue(cjfwBean.getFwxx_jzry());
        flist.add(fieldJzry);
        // Only the rental flag carries a display text; the other house fields, including longitude
        // and latitude, are sent as plain values.
        Fields fieldSfczw = new Fields();
        fieldSfczw.setName("fwxx_sfczw");
        fieldSfczw.setValue(cjfwBean.getFwxx_sfczw());
        fieldSfczw.setDisplayValue(cjfwBean.getFwxx_sfczwcn());
        flist.add(fieldSfczw);
        Fields fieldJd = new Fields();
        fieldJd.setName("fwxx_jd");
        fieldJd.setValue(cjfwBean.getFwxx_jd());
        flist.add(fieldJd);
        Fields fieldWd = new Fields();
        fieldWd.setName("fwxx_wd");
        fieldWd.setValue(cjfwBean.getFwxx_wd());
        flist.add(fieldWd);
        Fields fieldXxcjFwxxId = new Fields();
        fieldXxcjFwxxId.setName("xxcj_fwxx_id");
        fieldXxcjFwxxId.setValue(cjfwBean.getXxcj_fwxx_id());
        flist.add(fieldXxcjFwxxId);
        Fields fieldRwid = new Fields();
        fieldRwid.setName("fwxx_rwid");
        fieldRwid.setValue(cjfwBean.getFwxx_rwid());
        flist.add(fieldRwid);
        // Status is always "02" in the body.
        Fields fieldZt = new Fields();
        fieldZt.setName("fwxx_zt");
        fieldZt.setValue("02");
        flist.add(fieldZt);

        red.setFields(flist);
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(mContext, url, new StringEntity(
                            new Gson().toJson(requestD), "utf-8"),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Each request's own dialog replaces the one opened at index 0, and
                            // onFinish closes it.
                            showProgressDialog("保存中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                JSONObject jo = new JSONObject(responseString);
                                // An accepted row is deleted from fwxx.db; both outcomes go on to
                                // the next index.
                                if (jo.get("success").toString().equals("true")) {
                                    FinalDb.create(mContext, "fwxx.db").deleteById(CjfwBean.class,
                                            cjfwBean.getXxcj_fwxx_id());
                                } else {
                                    ToastUtil.showShortToast(mContext, "提交失败");
                                    unsent++;
                                }
                                saveFwDoc(index + 1, cjfwBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                        }
                    });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Institution rows are checked by name, unified credit code (sent as jgdm) and local id, each
     * comma-joined in list order without a trailing comma. An empty content starts saveJgDoc at 0.
     */
    private void jgCheckExists(final List<CjjgBean> cjjgBeanList) {
        showProgressDialog("数据提交中...");
        String jgmc = "", jgdm = "", unids = "";
        for (int i = 0; i < cjjgBeanList.size(); i++) {
            if (i == cjjgBeanList.size() - 1) {
                jgmc += cjjgBeanList.get(i).getJgxx_jgmc();
                jgdm += cjjgBeanList.get(i).getJgxx_tyshxydm();
                unids += cjjgBeanList.get(i).getXxcj_jgxx_id();
            } else {
                jgmc += cjjgBeanList.get(i).getJgxx_jgmc() + ",";
                jgdm += cjjgBeanList.get(i).getJgxx_tyshxydm() + ",";
                unids += cjjgBeanList.get(i).getXxcj_jgxx_id() + ",";
            }
        }
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjXxcjJgxxDocAction", "checkExists") + "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
        RequestParams params = new RequestParams();
        params.put("jgmc", jgmc);
        params.put("jgdm", jgdm);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // Any parse problem or success=false closes the dialog and sends nothing.
                    if (jo.getBoolean("success")) {
                        if (TextUtils.isEmpty(jo.getString("content"))) {
                            saveJgDoc(0, cjjgBeanList);
                        } else {
                            ToastUtil.showShortToast(mContext, jo.getString("content"));
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
                dismissProgressDialog();
            }
        });
    }

    //保存机构信息采集
    private void saveJgDoc(int index, final List<CjjgBean> cjjgBeanList) {
        // Same recursion for jgxx.db rows, reporting category "4". Each request opens and closes
        // its own dialog.
        if (index >= cjjgBeanList.size()) {
            updateRwcj(docUnid, "02", (cjjgBeanList.size() - unsent) + "", "4");
            ToastUtil.showShortToast(this, unsent == 0 ? "提交成功" : "提交失败");
            dismissProgressDialog();
            return;
        }
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjJgxxDocAction",
                mContext.getString(R.string.saveDoc))
                + "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
        // Sent as an Insert under the institution form id, with the local xxcj_jgxx_id as unid.
        RequestData requestD = new RequestData();
        final CjjgBean cjjgBean = cjjgBeanList.get(index);
        requestD.setUnid(cjjgBean.getXxcj_jgxx_id());
        requestD.setFlowUnid("");
        requestD.setNodeUnid("");
        requestD.setFormUnid("C2F5D0817819A262C4E689F2D4778A27");
        RequestData.RecordData red = requestD.new RecordData();
        red.setBeanFlag("Insert");
        red.setPkValue("");
        List<Fields> flist = new ArrayList<>();
        Fields fieldJgmc = new Fields();
        fieldJgmc.setName("jgxx_jgmc");
        fieldJgmc.setValue(cjjgBean.getJgxx_jgmc());
        flist.add(fieldJgmc);
        Fields fieldTyshxydm = new Fields();
        fieldTyshxydm.setName("jgxx_tyshxydm");
        fieldTyshxydm.setValue(cjjgBean.getJgxx_tyshxydm());
        flist.add(fieldTyshxydm);
        // Only the institution type has a display text; name, code, address, head, phone and staff
        // count go as plain values.
        Fields fieldJglx = new Fields();
        fieldJglx.setName("jgxx_jglx");
        fieldJglx.setValue(cjjgBean.getJgxx_jglx());
        fieldJglx.setDisplayValue(cjjgBean.getJgxx_jglxcn());
        flist.add(fieldJglx);
        Fields fieldJgdz = new Fields();
        fieldJgdz.setName("jgxx_jgdz");
        fieldJgdz.setValue(cjjgBean.getJgxx_jgdz());
        flist.add(fieldJgdz);
        Fields fieldJgfzr = new Fields();
        fieldJgfzr.setName("jgxx_jgfzr");
        fieldJgfzr.setValue(cjjgBean.getJgxx_jgfzr());
        flist.add(fieldJgfzr);
        Fields fieldJglxdh = new Fields();
        fieldJglxdh.setName("jgxx_jglxdh");
        fieldJglxdh.setValue(cjjgBean.getJgxx_jglxdh());
        flist.add(fieldJglxdh);
        Fields fieldJgssry = new Fields();
        fieldJgssry.setName("jgxx_jgssry");
        fieldJgssry.setValue(cjjgBean.getJgxx_jgssry());
        flist.add(fieldJgssry);
        Fields fieldXxcjJgxxId = new Fields();
        fieldXxcjJgxxId.setName("xxcj_jgxx_id");
        fieldXxcjJgxxId.setValue(cjjgBean.getXxcj_jgxx_id());
        flist.add(fieldXxcjJgxxId);
        Fields fieldRwid = new Fields();
        fieldRwid.setName("jgxx_rwid");
        fieldRwid.setValue(cjjgBean.getJgxx_rwid());
        flist.add(fieldRwid);
        // Status is always "02" in the body.
        Fields fieldZt = new Fields();
        fieldZt.setName("jgxx_zt");
        fieldZt.setValue("02");
        flist.add(fieldZt);

        red.setFields(flist);
        requestD.setRecordData(red);
        try {
            RequestUtil.asyncRequest(mContext, url, new StringEntity(
                            new Gson().toJson(requestD), "utf-8"),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressDialog("保存中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                JSONObject jo = new JSONObject(responseString);
                                // An accepted row is deleted from jgxx.db; a rejection is counted,
                                // and either way the next row follows.
                                if (jo.get("success").toString().equals("true")) {
                                    FinalDb.create(mContext, "jgxx.db").deleteById(CjjgBean.class,
                                            cjjgBean.getXxcj_jgxx_id());
                                } else {
                                    ToastUtil.showShortToast(mContext, "提交失败");
                                    unsent++;
                                }
                                saveJgDoc(index + 1, cjjgBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The dialog closes after every request, including when the reply is
                            // not JSON, which ends the chain.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                        }
                    });
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests coming back from the list and form screens reload only when they return
        // RESULT_OK. Any other request code goes to the superclass.
        switch (requestCode) {
            case REQUEST_CJ_RK:
            case REQUEST_CJ_FW:
            case REQUEST_CJ_JG:
            case REQUEST_CJ_TSRQ:
                if (resultCode == RESULT_OK) {
                    getMyTask(docUnid);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * 增加浏览次数
     */
    private void addReadTime(String unid) {
        // Posts the task unid to addReadTime. Only the dialog state changes on the page; the reply
        // is parsed and its success flag read, but nothing is done with it.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDocAction",
                "addReadTime")
                + "&formUnid=" + formUnid;
        RequestParams pm = new RequestParams();
        pm.put("unid", unid);
        RequestUtil.asyncRequest(mContext, url, pm,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows an empty-text dialog. It runs alongside getDoc's, and whichever
                        // request finishes first closes it.
                        showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // getBoolean only checks that success is present and boolean; any
                            // exception is just logged.
                            jo.getBoolean("success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 提交离线填报信息
     */
    private void uploadEvent(String unid) {
        // Posts the task unid to updateRwcj of the task-collection document action. Both callbacks
        // are empty, so the reply has no effect; onDestroy calls it when offline rows are listed.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjRwXxcjDocAction",
                "updateRwcj")
                + "&formUnid=23DAED124F05B17BDF55D21D23C59FF0";

        RequestParams params = new RequestParams();
        params.put("unid", unid);

        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });

    }

    /**
     * Rebuilds the report list. A "待上报(离线)" row with zt "01" and the local count comes first when
     * this task has local rows. The server's rows from content follow; for example 3 local people
     * rows plus 2 server rows give 3 list rows, the first with num "3".
     */
    private void getMyTask(String unid) {
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDocAction",
                "getMyTask")
                + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("unid", unid);
        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is closed in onSuccess or onFailure, not in onFinish.
                        showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        try {
                            // The list is cleared before refilling, so repeated calls after each
                            // upload or result do not duplicate rows.
                            wdsbList.clear();
                            String rwfl;
                            if (!TextUtils.isEmpty(rwxx_rwfl)) {
                                rwfl = rwxx_rwfl;
                            } else {
                                rwfl = getIntent().getStringExtra("rwfl");
                            }
                            // The local count uses the same category fallback and the same rwid
                            // filters as the upload, so the pending number matches what an upload
                            // would send.
                            switch (rwfl) {
                                case "1"://公众信息采集分类-人口信息库(rwcjXxcjRkxxDocAction)
                                    List<CjrkBean> cjrkBeanList = FinalDb.create(mContext, "rkxx.db")
                                            .findAllByWhere(CjrkBean.class, "rkxx_rwid = '" + sqlEscape(docUnid) + "'");
                                    // A null query result counts as zero, and no pending row is
                                    // added for zero.
                                    int size = 0;
                                    if (cjrkBeanList != null) {
                                        size = cjrkBeanList.size();
                                    }
                                    if (size > 0) {
                                        WdsbBean dsbwdsbBean = new WdsbBean();
                                        dsbwdsbBean.setZtmc("待上报(离线)");
                                        dsbwdsbBean.setZt("01");
                                        dsbwdsbBean.setNum(String.valueOf(size));
                                        wdsbList.add(dsbwdsbBean);
                                    }
                                    break;
                                case "2":
                                    List<TsrqBean> tsrqBeanList = FinalDb.create(mContext, "tsrq.db")
                                            .findAllByWhere(TsrqBean.class, "tsrq_rwid = '" + sqlEscape(docUnid) + "'");
                                    int size2 = 0;
                                    if (tsrqBeanList != null) {
                                        size2 = tsrqBeanList.size();
                                    }
                                    if (size2 > 0) {
                                        WdsbBean dsbwdsbBean = new WdsbBean();
                                        dsbwdsbBean.setZtmc("待上报(离线)");
                                        dsbwdsbBean.setZt("01");
                                        dsbwdsbBean.setNum(String.valueOf(size2));
                                        wdsbList.add(dsbwdsbBean);
                                    }
                                    break;
                                case "3"://公众信息采集分类-房屋信息库(rwcjXxcjFwxxDocAction)
                                    List<CjfwBean> cjfwBeanList = FinalDb.create(mContext, "fwxx.db")
                                            .findAllByWhere(CjfwBean.class, "fwxx_rwid = '" + sqlEscape(docUnid) + "'");
                                    int size3 = 0;
                                    if (cjfwBeanList != null) {
                                        size3 = cjfwBeanList.size();
                                    }
                                    if (size3 > 0) {
                                        WdsbBean dsbwdsbBean = new WdsbBean();
                                        dsbwdsbBean.setZtmc("待上报(离线)");
                                        dsbwdsbBean.setZt("01");
                                        dsbwdsbBean.setNum(String.valueOf(size3));
                                        wdsbList.add(dsbwdsbBean);
                                    }
                                    break;
                                case "4"://公众信息采集分类-机构信息库(rwcjXxcjJgxxDocAction)
                                    List<CjjgBean> cjjgBeanList = FinalDb.create(mContext, "jgxx.db")
                                            .findAllByWhere(CjjgBean.class, "jgxx_rwid = '" + sqlEscape(docUnid) + "'");
                                    int size4 = 0;
                                    if (cjjgBeanList != null) {
                                        size4 = cjjgBeanList.size();
                                    }
                                    if (size4 > 0) {
                                        WdsbBean dsbwdsbBean = new WdsbBean();
                                        dsbwdsbBean.setZtmc("待上报(离线)");
                                        dsbwdsbBean.setZt("01");
                                        dsbwdsbBean.setNum(String.valueOf(size4));
                                        wdsbList.add(dsbwdsbBean);
                                    }
                                    break;
                            }
                            // content holds a JSON array, read through its string form; each
                            // element becomes a WdsbBean through Gson. A parse error keeps
                            // whatever rows were added before it.
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            JSONArray ja = new JSONArray(jo.get("content").toString());
                            for (int i = 0; i < ja.length(); i++) {
                                WdsbBean wdsbBean = new Gson().fromJson(ja.get(i)
                                        .toString(), WdsbBean.class);
                                wdsbList.add(wdsbBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The adapter is notified in onFinish, so the cleared or partly filled
                        // list is shown whether the request succeeded or failed.
                        wsbd_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * 获取任务信息
     */
    private void getDoc(String unid) {
        // Loads the task document and fills the page from its field list by field name. Empty
        // values on the guarded fields leave the layout's default text or the earlier value. It
        // also stores the category and centre coordinates, then chains to getMyTask.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDocAction",
                mContext.getString(R.string.getDoc))
                + "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        params.put("unid", unid);

        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            Gson gGson = new Gson();
                            ResultData rd = gGson.fromJson(recString,
                                    ResultData.class);
                            // Fields are matched by exact name; names not listed here are ignored.
                            for (Fields field : rd.getContent().getRecordData()
                                    .getFields()) {
                                String fieldName = field.getName();
                                if (fieldName.equals("rwxx_rwmc")) {
                                    task_bt.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_rwjf")) {
                                    task_jf.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_rwsx")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_sx.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_rwsj")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_sj.setText("￥" + field.getValue());
                                } else if (fieldName.equals("rwxx_rwms")) {
                                    task_nr.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_mbcjl")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_xcj.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_rwfl")) {
                                    // The category is kept only when non-empty, so an earlier
                                    // value or the intent fallback still applies.
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        rwxx_rwfl = field.getValue();
                                } else if (fieldName.equals("rwxx_ytgs")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_shtg.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_ysbs")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_ysb.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_rwdz")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        task_locate.setText(field.getValue());
                                } else if (fieldName.equals("rwxx_zxjd")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        rwxx_zxjd = field.getValue();
                                } else if (fieldName.equals("rwxx_zxwd")) {
                                    if (!StringUtil.isEmpty(field.getValue()))
                                        rwxx_zxwd = field.getValue();
                                }

                            }
                            // Latitude comes from rwxx_zxwd and longitude from rwxx_zxjd. They are
                            // parsed as doubles and passed through JZLocationConverter.wgs84ToBd09
                            // before building the map LatLng.
                            if (!TextUtils.isEmpty(rwxx_zxwd)
                                    && !TextUtils.isEmpty(rwxx_zxjd)) {
                                JZLocationConverter.LatLng latLng = new JZLocationConverter.LatLng(Double.valueOf(rwxx_zxwd), Double.valueOf(rwxx_zxjd));
                                JZLocationConverter.LatLng latLng1 = JZLocationConverter.wgs84ToBd09(latLng);
                                LatLng llNew = new LatLng(latLng1.getLatitude(), latLng1.getLongitude());
                                // The shared marker view is set to the task icon with label "1",
                                // then turned into a bitmap by fromView at this moment; zIndex 0
                                // is set on the options.
                                View marker = createMarker(R.drawable.icon_task, "1");
                                //定义Maker坐标点
                                //构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(marker)).position(llNew)
                                        .zIndex(0);
                                //在地图上添加Marker，并显示
                                markers.add((Marker) mBaiduMap.addOverlay(option));
                            }
                            // getMyTask is called only after the field loop, so rwxx_rwfl from
                            // this document is already in place for the local count.
                            getMyTask(docUnid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A failed load closes the dialog and leaves the page unfilled. getMyTask
                        // is not called, so the list stays empty.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Inflates the marker layout on first use and caches it and its two children. Later calls only
     * change the icon and label of that same view and return it. The icon is looked up by an id
     * from com.lhh.apst.library.R; null checks skip an image or label the layout lacks.
     */
    private View createMarker(@DrawableRes int resId, String indexString) {
        if (markerView == null) {
            markerView = View.inflate(this, R.layout.map_scenic_maker, null);
        }
        if (icon_marker == null) {
            icon_marker = (ImageView) markerView.findViewById(com.lhh.apst.library.R.id.icon);
        }
        if (icon_marker != null) {
            icon_marker.setImageResource(resId);
        }

        if (index == null) {
            index = (TextView) markerView.findViewById(R.id.index);
        }
        if (index != null) {
            index.setText(indexString);
        }

        return markerView;
    }

    /**
     * 取消接收任务
     */
    public void refuseReceive(String unid) {
        // Cancels acceptance by posting the task id as unids to cancleTask, using the fixed
        // dataListUnid that receiveTask also uses.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDataListAction",
                "cancleTask")
                + "&dataListUnid=" + "6b8cba394e804ea8bb5e3fd17ee760aa";
        RequestParams params = new RequestParams();
        params.put("unids", unid);
        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // On success, local rows for this task are deleted only when the
                            // intent's "deleteAble" is true and a category is known. Otherwise
                            // they stay. Then RESULT_OK is set and the page closes.
                            if (jo.getBoolean("success")) {
                                ToastUtil.showShortToast(mContext, "任务已取消接收");
                                String rwfl;
                                if (!TextUtils.isEmpty(rwxx_rwfl)) {
                                    rwfl = rwxx_rwfl;
                                } else {
                                    rwfl = getIntent().getStringExtra("rwfl");
                                }
                                // deleteAble defaults to false, so callers must opt in before the
                                // offline rows are removed.
                                if (getIntent().getBooleanExtra("deleteAble", false)
                                        && !TextUtils.isEmpty(rwfl)) {
                                    switch (rwfl) {
                                        case "1":
                                            FinalDb.create(mContext, "rkxx.db").deleteByWhere(CjrkBean.class,
                                                    "rkxx_rwid = '" + sqlEscape(docUnid) + "'");
                                            break;
                                        case "2":
                                            FinalDb.create(mContext, "tsrq.db").deleteByWhere(TsrqBean.class,
                                                    "tsrq_rwid = '" + sqlEscape(docUnid) + "'");
                                            break;
                                        case "3":
                                            FinalDb.create(mContext, "fwxx.db").deleteByWhere(CjfwBean.class,
                                                    "fwxx_rwid = '" + sqlEscape(docUnid) + "'");
                                            break;
                                        case "4":
                                            FinalDb.create(mContext, "jgxx.db").deleteByWhere(CjjgBean.class,
                                                    "jgxx_rwid = '" + sqlEscape(docUnid) + "'");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                mContext.setResult(mContext.RESULT_OK);
                                mContext.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is closed in onFinish, after success or failure; the empty
                        // failure handler shows nothing.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    //开始采集
    public void kscj(View v) {
        // Opens the category's entry form with the task id under that category's extra name, for
        // example "rkxx_rwid" for people. Returning RESULT_OK reloads the report list. A null
        // category does nothing.
        if (TextUtils.equals(rwxx_rwfl, "1")) {
            Intent intent = new Intent(this, CjrkFormActivity.class);
            intent.putExtra("rkxx_rwid", docUnid);
            startActivityForResult(intent, REQUEST_CJ_RK);
        } else if (TextUtils.equals(rwxx_rwfl, "2")) {
            Intent intent = new Intent(this, TsrqFormActivity.class);
            intent.putExtra("tsrq_rwid", docUnid);
            startActivityForResult(intent, REQUEST_CJ_TSRQ);
        } else if (TextUtils.equals(rwxx_rwfl, "3")) {
            Intent intent = new Intent(this, CjfwFormActivity.class);
            intent.putExtra("fwxx_rwid", docUnid);
            startActivityForResult(intent, REQUEST_CJ_FW);
        } else if (TextUtils.equals(rwxx_rwfl, "4")) {
            Intent intent = new Intent(this, CjjgFormActivity.class);
            intent.putExtra("jgxx_rwid", docUnid);
            startActivityForResult(intent, REQUEST_CJ_JG);
        }
    }

    /**
     * Asks for confirmation before accepting; only the confirm button calls receiveTask.
     */
    public void jsrw(View v) {
        AlertBaseHelper
                .showConfirm(mActivity, "提示", "确定接受该任务吗?", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //接受任务
                                receiveTask();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertBaseHelper.dismissAlert(mActivity);
                            }
                        });
    }

    /**
     * 任务接收
     */
    public void receiveTask() {
        // Accepts the task by posting docUnid as unids to recTask. On success the report area and
        // buttons are shown, the accept area is hidden, and getDoc reloads the task, which then
        // reloads the list.
        String url = ((MyApplication) getApplicationContext()).getProjectURL()
                + "/app.action";
        url = SystemUtil.getUrl(mContext, url, "rwcjJfRwxxDataListAction",
                "recTask")
                + "&dataListUnid=" + "6b8cba394e804ea8bb5e3fd17ee760aa";
        RequestParams params = new RequestParams();
        params.put("unids", docUnid);
        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("接受任务中");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgressDialog();
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            if (jo.getBoolean("success")) {
                                ToastUtil.showShortToast(mContext, "任务接受成功");
                                task_my_report_lin.setVisibility(View.VISIBLE);
                                jsrw_lin.setVisibility(View.GONE);
                                btn_lin.setVisibility(View.VISIBLE);
                                // Reloading through getDoc rather than getMyTask refreshes the
                                // fields the server may change after acceptance and sets the
                                // category first. It also adds another task marker.
                                getDoc(docUnid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }
                });
    }

    /**
     * Re-applies a fixed tilt and rotation after a move. startLng is overwritten on every status
     * change, so it holds the last target reported during the move rather than where the move
     * began.
     */
    public class OnMapStatuslisten implements
            BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

            // Called repeatedly while the map moves; only the latest target is kept.
            startLng = mapStatus.target;
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            finishLng = mapStatus.target;

            if (startLng != null && finishLng != null) {

                // Exact double comparison: any difference in either coordinate goes on to the
                // pixel check.
                if (startLng.latitude != finishLng.latitude
                        || startLng.longitude != finishLng.longitude) {
                    Projection ject = mBaiduMap.getProjection();
                    // 地图滑动后地图当中心点对应的屏幕中的坐标
                    Point startPoint = ject.toScreenLocation(startLng);
                    Point finishPoint = ject.toScreenLocation(finishLng);

                    // Per-axis screen distance between the two targets; for example (100,200) and
                    // (103,200) give x 3 and y 0.
                    double x = Math.abs(finishPoint.x - startPoint.x);
                    double y = Math.abs(finishPoint.y - startPoint.y);

                    // 像素差>1 时重设地图状态
                    if (x > 1 || y > 1) {
                        // A move of more than 1 pixel on either axis re-centres on finishLng with
                        // overlook -15 and rotate 180. Smaller moves leave the map as it is.
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(finishLng).overlook(-15)
                                        .rotate(180).build());
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                    }
                }
            }

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {


        }
    }

}
