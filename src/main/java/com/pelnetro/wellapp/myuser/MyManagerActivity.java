/*
 * Shows the user's own page: a header with nickname, points and avatar, four grids of icon tiles
 * that open further screens or web pages, and a daily sign-in flow. initComponents binds the
 * views, starts a location lookup whose callback fills jd, wd and address, and asks the server
 * whether the user has signed in. initData fills each grid from a label list, and for three of the
 * grids a parallel list of activity classes. It then builds the shared avatar URL prefix and loads
 * user info through getDoc, which onResume and a result for request code 3000 call again. A doSign
 * reply is routed through mHandler, which locks the sign-in icon and either calls getSign to show
 * a points dialog or toasts the server's message.
 */
package com.pelnetro.wellapp.myuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.FragmentProxyActivity;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.GridViewBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.fragment.WebFragment;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.YjsrwActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.main.UserDataChangeActivity;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.IAddressLocateDelegate;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.JZLocationConverter;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.view.CircleImageView;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyManagerActivity extends WisdomActivity {

    /**
     * Sign-in icon; after any doSign reply that reports isSign, mHandler switches its image and
     * removes its click listener.
     */
    private ImageView my_qd;
    private GridNoScrollView gv_mqhd;
    private GridNoScrollView gv_rwcj;
    private GridNoScrollView gv_xxfb;
    private GridNoScrollView gv_zwsx;

    /**
     * Each adapter binds one label list; its click handlers resolve the tapped tile by the view
     * holder's position at click time.
     */
    private CommonAdapter<GridViewBean> mqhdAdapter;
    private CommonAdapter<GridViewBean> rwcjAdapter;
    private CommonAdapter<GridViewBean> xxfbAdapter;
    private CommonAdapter<GridViewBean> zwsxAdapter;

    private CircleImageView iv_head;
    private TextView my_name;
    private TextView tv_myjf;

    /**
     * Holds the most recent reply parsed by getDoc and is replaced on each successful parse.
     */
    private ResultData rd;

    private String userNcStr;// 用户昵称
    private String userJfStr;// 用户积分
    private String userTxStr;// 头像

    /**
     * Location fields written by CustomLocationListener and sent by doSign; until a fix arrives,
     * jd and wd stay 0.0 and address stays null.
     */
    private String address;
    private double wd;
    private double jd;
    private AddressUtils mAu;
    /**
     * Passed to AddressUtils.locateAddress in initComponents, so location results arrive in its
     * onReceiveLocation.
     */
    CustomLocationListener myListener = new CustomLocationListener();
    /**
     * Set by doSign when the reply content carries jrjf; getSign shows its dialog only when this
     * is non-empty.
     */
    private String jrjf;// 今日积分

    /**
     * Parallel to mqhdClassList: entry i of the class list is the activity opened by tile i, so
     * both lists must be appended in the same order.
     */
    private ArrayList<GridViewBean> mqhdList = new ArrayList<GridViewBean>();
    private ArrayList<Class> mqhdClassList = new ArrayList<Class>();

    /**
     * Parallel lists like the pair above; a label added without its class shifts every later tile
     * onto the wrong screen.
     */
    private ArrayList<GridViewBean> rwcjList = new ArrayList<GridViewBean>();
    private ArrayList<Class> rwcjClassList = new ArrayList<Class>();

    private ArrayList<GridViewBean> xxfbList = new ArrayList<GridViewBean>();
    private ArrayList<Class> xxfbClassList = new ArrayList<Class>();

    /**
     * Has no class list, because the zwsx tiles are dispatched by their label text rather than by
     * position.
     */
    private ArrayList<GridViewBean> zwsxList = new ArrayList<GridViewBean>();

    /**
     * Android accepts requestWindowFeature only before content is added to the window, so this
     * call has to stay ahead of any use of the returned layout id.
     */
    @Override
    protected int getMainContentViewId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_mymanager;
    }

    @Override
    protected void initComponents() {

        my_qd = (ImageView) findViewById(R.id.my_qd);
        // Field names differ from the layout ids they bind, for example gv_mqhd reads gv_lyxx, so
        // a layout change must update these ids rather than the field names.
        gv_mqhd = (GridNoScrollView) findViewById(R.id.gv_lyxx);
        gv_rwcj = (GridNoScrollView) findViewById(R.id.gv_fwxx);
        gv_xxfb = (GridNoScrollView) findViewById(R.id.gv_rkxx);
        gv_zwsx = (GridNoScrollView) findViewById(R.id.gv_zwsx);
        iv_head = (CircleImageView) findViewById(R.id.my_head);
        my_name = (TextView) findViewById(R.id.my_name);
        tv_myjf = (TextView) findViewById(R.id.tv_myjf);

        mAu = new AddressUtils();
        // The lookup is asynchronous; coordinates become available only once myListener is called
        // back.
        mAu.locateAddress(mContext, myListener);

        // Only queries the status; the reply goes to mHandler as message 1111 and does not touch
        // the sign-in icon.
        checkIsSign();

    }

    @Override
    protected void initData() {

        GridViewBean gvb = new GridViewBean();
        gvb.setName("待上报");
        gvb.setIconId(R.drawable.mqhd_dsb);
        mqhdList.add(gvb);
        mqhdClassList.add(DsbmqListActivity.class);

        GridViewBean gvb1 = new GridViewBean();
        gvb1.setName("已上报");
        gvb1.setIconId(R.drawable.mqhd_ysb);
        mqhdList.add(gvb1);
        mqhdClassList.add(YsbmqListActivity.class);

        GridViewBean gvb2 = new GridViewBean();
        gvb2.setName("已办理");
        gvb2.setIconId(R.drawable.mqhd_ybl);
        mqhdList.add(gvb2);
        mqhdClassList.add(YblmqListActivity.class);

        // convert sets the label and icon, then attaches a click listener to the item's back view.
        // On a click it opens mqhdClassList at the holder's position; for example, tapping the
        // second tile (position 1) opens YsbmqListActivity.
        mqhdAdapter = new CommonAdapter<GridViewBean>(mContext, mqhdList, R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                // The icon view id comes from the com.lhh.apst.library R class, so the shared item
                // layout must define its icon under that id.
                helper.setImageResource(com.lhh.apst.library.R.id.icon, item.getIconId());
                View back = helper.getView(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(mContext, mqhdClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });
            }
        };

        mqhdAdapter.notifyDataSetChanged();;
        gv_mqhd.setAdapter(mqhdAdapter);

        GridViewBean gvb5 = new GridViewBean();
        gvb5.setName("已接收");
        gvb5.setIconId(R.drawable.rwcj_yjsrw);
        rwcjList.add(gvb5);
        rwcjClassList.add(YjsrwActivity.class);

        GridViewBean gvb6 = new GridViewBean();
        gvb6.setName("待提交");
        gvb6.setIconId(R.drawable.rwcj_dtjrw);
        rwcjList.add(gvb6);
        rwcjClassList.add(DtjrwActivity.class);

        GridViewBean gvb3 = new GridViewBean();
        gvb3.setName("已提交");
        gvb3.setIconId(R.drawable.rwcj_ytjrw);
        rwcjList.add(gvb3);
        rwcjClassList.add(YtjrwActivity.class);

        GridViewBean gvb4 = new GridViewBean();
        gvb4.setName("已审核");
        gvb4.setIconId(R.drawable.rwcj_yshrw);
        rwcjList.add(gvb4);
        rwcjClassList.add(YshrwActivity.class);

        // Same pattern for four tiles backed by rwcjClassList: position 0 opens YjsrwActivity and
        // position 3 opens YshrwActivity.
        rwcjAdapter = new CommonAdapter<GridViewBean>(mContext, rwcjList, R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(com.lhh.apst.library.R.id.icon, item.getIconId());
                View back = helper.getView(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(mContext, rwcjClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });
            }
        };

        rwcjAdapter.notifyDataSetChanged();;
        gv_rwcj.setAdapter(rwcjAdapter);

        GridViewBean gvb7 = new GridViewBean();
        gvb7.setName("我发布的");
        gvb7.setIconId(R.drawable.xxfb_wfbd);
        xxfbList.add(gvb7);
        xxfbClassList.add(WfbdListActivity.class);

        GridViewBean gvb8 = new GridViewBean();
        gvb8.setName("我卖出的");
        gvb8.setIconId(R.drawable.xxfb_wmcd);
        xxfbList.add(gvb8);
        xxfbClassList.add(WmcdListActivity.class);

        GridViewBean gvb10 = new GridViewBean();
        gvb10.setName("我收藏的");
        gvb10.setIconId(R.drawable.xxfb_wscd);
        xxfbList.add(gvb10);
        xxfbClassList.add(WscdListActivity.class);

        // Three tiles backed by xxfbClassList; position 2 opens WscdListActivity.
        xxfbAdapter = new CommonAdapter<GridViewBean>(mContext, xxfbList, R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(com.lhh.apst.library.R.id.icon, item.getIconId());
                View back = helper.getView(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(mContext, xxfbClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });
            }
        };

        xxfbAdapter.notifyDataSetChanged();;
        gv_xxfb.setAdapter(xxfbAdapter);

        GridViewBean gvbsc = new GridViewBean();
        gvbsc.setName("我的收藏");
        gvbsc.setIconId(R.drawable.xxfb_wscd);
        zwsxList.add(gvbsc);

        GridViewBean gvbhd = new GridViewBean();
        gvbhd.setName("我的互动");
        gvbhd.setIconId(R.drawable.xxfb_wmdd);
        zwsxList.add(gvbhd);

        // item is declared final so the click listener can read its label; the tile's position is
        // not used here.
        zwsxAdapter = new CommonAdapter<GridViewBean>(mContext, zwsxList, R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, final GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(com.lhh.apst.library.R.id.icon, item.getIconId());
                View back = helper.getView(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Dispatch compares the label with the exact strings set above, so
                        // renaming a tile without changing this check leaves its click doing
                        // nothing. Both branches open FragmentProxyActivity with the WebFragment
                        // class name, a page URL and custom_action_bar set to true.
                        if (TextUtils.equals(item.getName(), "我的收藏")) {

                            Intent intent = new Intent(MyManagerActivity.this, FragmentProxyActivity.class);
                            intent.putExtra("custom_action_bar", true);
                            intent.putExtra("clazz", WebFragment.class.getName());
                            intent.putExtra("url", "http://203.0.113.10:9005/itsp-web-wechat/pub/controller/getMyFavoriteList");
                            startActivity(intent);

                        } else if (TextUtils.equals(item.getName(), "我的互动")) {

                            Intent intent = new Intent(MyManagerActivity.this, FragmentProxyActivity.class);
                            intent.putExtra("custom_action_bar", true);
                            intent.putExtra("clazz", WebFragment.class.getName());
                            intent.putExtra("url", "http://203.0.113.10:9005/itsp-web-wechat/pub/ask/get_list?flag=2");
                            startActivity(intent);

                        }
                    }
                });
            }
        };

        zwsxAdapter.notifyDataSetChanged();
        gv_zwsx.setAdapter(zwsxAdapter);

        // 头像下载路径中公共部分
        url2 = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/downImgAct.action", "", "")
                + "&formUnid=96784992C780A19FA39112264293CA63";
        // url2 must be assigned before any getDoc reply is handled, because the avatar URL is
        // built by appending the picture id to it.
        getDoc();
    }

    /**
     * url1 is the last avatar URL built in getDoc; url2 is the shared prefix set in initData. Both
     * start empty.
     */
    private String url1 = "";
    private String url2 = "";

    /**
     * Reloads user info each time the activity returns to the foreground, so edits made on other
     * screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDoc();
    }

    /**
     * Sends getInfo=1 to the jc_yhglJcYhxxDocAction getDoc endpoint, with a fixed formUnid
     * appended to the URL that SystemUtil.getUrl builds. The progress dialog is shown in onStart
     * and dismissed in onFinish, and both calls are posted with runOnUiThread so they run on the
     * UI thread. A failed request shows a toast and leaves the header unchanged.
     */
    public void getDoc() {
        String url = SystemUtil.getUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcYhxxDocAction",
                "getDoc");
        url = url + "&formUnid=96784992C780A19FA39112264293CA63";

        RequestParams params = new RequestParams();
        params.put("getInfo", "1");

        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("用户个人信息加载中...");
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String recString = new String(responseBody, "UTF-8");

                    // Any failure in decoding, parsing or walking content → recordData → fields
                    // (for example, a null part) is caught below, and the header keeps its
                    // previous values.
                    rd = new Gson().fromJson(recString, ResultData.class);

                    for (Fields fields : rd.getContent().getRecordData().getFields()) {
                        String fieldName = fields.getName();
                        // Field names are matched by substring and checked in the order nickname,
                        // points, avatar id; the first matching branch handles the field.
                        if (fieldName.contains("yhxx_nc")) {
                            // An empty display value leaves the current text in place instead of
                            // clearing it.
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                my_name.setText(fields.getDisplayValue());
                            }
                        } else if (fieldName.contains("yhxx_jf")) {
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                tv_myjf.setText(fields.getDisplayValue());
                            }
                        } else if (fieldName.contains("yhxx_txid")) {
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                // For example, a display value of 7 gives url2 + "&picId=7", which
                                // is stored in url1 and loaded into the round head view.
                                url1 = url2 + "&picId=" + fields.getDisplayValue();
                                ImageUtil.display(MyManagerActivity.this, iv_head, url1);
                            } else {
                                // An empty avatar id falls back to the bundled default head image.
                                iv_head.setImageResource(R.drawable.head);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showShortToast(mContext, "获取失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Posts with no parameters to the checkIsSign method of jc_yhglJcQdjlDocAction, using a
     * different formUnid from getDoc and URLs built by getNotIsPhoneUrl.
     */
    public void checkIsSign() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcQdjlDocAction",
                "checkIsSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();

        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // The reply's content is read as text and parsed again as its own object; a
                    // missing content key throws and is caught below.
                    String contentString = jo.getString("content");
                    JSONObject content = new JSONObject(contentString);
                    if (jo.getBoolean("success")) {
                        // Only string values equal to "false" or "true" match; a JSON boolean or
                        // any other value sends no message.
                        if ("false".equals(content.get("isSign"))) {

                            Message msg = new Message();
                            msg.what = 1111;
                            msg.obj = "false";
                            mHandler.sendMessage(msg);

                        } else if ("true".equals(content.get("isSign"))) {

                            Message msg = new Message();
                            msg.what = 1111;
                            msg.obj = "true";
                            mHandler.sendMessage(msg);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Sends the latest location as jd and wd text (for example 113.25 becomes "113.25", or "0.0"
     * before any fix) and address as wz. It shows the sign-in progress dialog in onStart and
     * dismisses it in onFinish.
     */
    private void doSign() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcQdjlDocAction",
                "doSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();
        params.add("jd", "" + jd);
        params.add("wd", "" + wd);
        params.add("wz", address);

        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("签到中");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    String contentString = jo.getString("content");
                    JSONObject content = new JSONObject(contentString);
                    if (jo.getBoolean("success")) {
                        // jrjf is stored before the message is sent, so the getSign call that
                        // mHandler makes for a "false" reply can already see it.
                        if (content.has("jrjf")) {
                            jrjf = content.getString("jrjf");

                        }

                        // As in checkIsSign, only string values are recognised; anything else
                        // leaves the icon and its listener unchanged.
                        if ("false".equals(content.get("isSign"))) {

                            Message msg = new Message();
                            msg.what = 2222;
                            msg.obj = "false";
                            mHandler.sendMessage(msg);

                        } else if ("true".equals(content.get("isSign"))) {

                            Message msg = new Message();
                            msg.what = 2222;
                            // A missing signMsg makes get throw, which the catch below absorbs, so
                            // no message is sent and the icon stays as it was.
                            msg.obj = content.get("signMsg").toString();
                            mHandler.sendMessage(msg);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Fetches the lxdl and mrjf values and shows them in a sign-in dialog together with "+" and
     * jrjf. If jrjf is empty, or if either key is missing (getString throws and is caught), no
     * dialog appears.
     */
    private void getSign() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext,
                ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "jc_yhglJcQdjlDocAction",
                "getSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();

        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);

                    if (jo.getBoolean("success")) {
                        String contentString = jo.getString("content");
                        JSONObject content = new JSONObject(contentString);
                        if (!TextUtils.isEmpty(jrjf)) {

                            AlertBaseHelper.showSigninMes(mContext, "+" + jrjf, content.getString("lxdl"), content.getString("mrjf"), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }, new OnMyClickListener() {
                                @Override
                                public void run(String text) {

                                    // The dialog's second action opens the points screen.
                                    Intent myjfIntent = new Intent(MyManagerActivity.this, WdjfActivity.class);
                                    startActivity(myjfIntent);
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Turns a location callback into the values that doSign sends. A null location leaves the
     * previous jd, wd and address untouched.
     */
    public class CustomLocationListener implements IAddressLocateDelegate {

        @Override
        public void onReceiveLocation(AddressLocation al) {
            //Receive Location
            if (al != null) {
                LatLng llA = new LatLng(al.getLat(), al.getLnt());
                // Both the library LatLng and the converter's LatLng are built from the same
                // latitude and longitude; the converted result fills jd (longitude) and wd
                // (latitude).
                JZLocationConverter.LatLng latlng = JZLocationConverter.gcj02ToWgs84(new JZLocationConverter.LatLng(llA.latitude, llA.longitude));// 纠偏前的原始经纬度信息
                jd = latlng.longitude;
                wd = latlng.latitude;
                address = al.getDetail();
                if (!StringUtil.isEmpty(address)) {
                    // Keeps the text after the first "中国". For example "中国广东省某路" becomes "广东省某路",
                    // while "甲中国乙中国丙" splits into three parts and keeps only "乙". Without the
                    // marker the split has one part and the address is unchanged.
                    String[] resul = address.split("中国");
                    if (resul.length > 1) {
                        address = resul[1];
                    }
                }
            }
        }

    }

    /**
     * Bound to the main looper, so the view updates below run on the UI thread whichever thread
     * sent the message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1111:
                    if (msg.obj != null) {

                    }
                    break;

                // Both branches show the signed-in image and remove the click listener so the icon
                // cannot be tapped again. A "false" reply then loads the points dialog through
                // getSign, and any other text is shown as a toast.
                case 2222:
                    if (msg.obj != null) {
                        if ("false".equals(msg.obj.toString())) {

                            my_qd.setImageResource(R.drawable.my_yqd);
                            my_qd.setOnClickListener(null);
                            getSign();

                        } else {

                            my_qd.setImageResource(R.drawable.my_yqd);
                            my_qd.setOnClickListener(null);

                            ToastUtil.showShortToast(mContext, msg.obj.toString());

                        }
                    }
                    break;

            }
        }
    };

    /**
     * Opens MySzActivity without a request code, so returning from it does not reload user info.
     */
    public void getMySz(View v) {
        Intent mySzIt = new Intent(this, MySzActivity.class);
        startActivity(mySzIt);

    }

    /**
     * Request code 3000 means that a RESULT_OK return from the profile editor reloads user info
     * through getDoc.
     */
    public void getMyInfo(View v) {
        Intent myInfoIt = new Intent(this, UserDataChangeActivity.class);
        startActivityForResult(myInfoIt, 3000);

    }

    /**
     * Shares request code 3000 with getMyInfo, so an OK return from the points screen also
     * refreshes the header.
     */
    public void getWdjf(View v) {
        Intent getWdjf = new Intent(this, WdjfActivity.class);
        startActivityForResult(getWdjf, 3000);
    }

    /**
     * Only request code 3000 with RESULT_OK triggers getDoc; other codes and results are ignored
     * after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                if (resultCode == mContext.RESULT_OK) {
                    getDoc();
                }
                break;
        }
    }
}
