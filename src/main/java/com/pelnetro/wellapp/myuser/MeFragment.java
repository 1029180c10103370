/*
 * Builds the signed-in user's "me" page: four icon grids that open other screens, a profile header
 * with nickname, points and avatar, and a daily sign-in button. The view is built once in
 * onCreateViewLazy, which also starts a location lookup whose result myListener stores in jd, wd
 * and address for later sign-in requests. Each lazy resume checks the stored "sid" and either
 * reloads the profile (getDoc) and sign-in state (checkIsSign) or sends the host back to page 0.
 * Tapping the sign-in button runs doSign, and a positive result can chain into getSign, which
 * shows a points dialog.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.FragmentProxyActivity;
import com.pelnetro.wellapp.base.LazyFragment;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.GridViewBean;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.fragment.WebFragment;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.YjsrwActivity;
import com.pelnetro.wellapp.main.MainActivity;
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
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.view.CircleImageView;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.pelnetro.wellapp.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人信息管理
 */
public class MeFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Grid views bound in onCreateViewLazy; each gets its own CommonAdapter below.
     */
    private GridNoScrollView gv_mqhd, gv_rwcj, gv_xxfb, gv_zwsx;
    private ImageView my_qd;
    private CommonAdapter<GridViewBean> mqhdAdapter, rwcjAdapter, xxfbAdapter, zwsxAdapter;
    /**
     * Item list and matching target list for the first grid; they must stay the same length and
     * order, because a tap on item n starts mqhdClassList.get(n).
     */
    private ArrayList<GridViewBean> mqhdList = new ArrayList<GridViewBean>();
    private ArrayList<Class> mqhdClassList = new ArrayList<>();
    /**
     * Same pairing rule as the first grid: rwcjList entry n opens rwcjClassList entry n.
     */
    private ArrayList<GridViewBean> rwcjList = new ArrayList<GridViewBean>();
    private ArrayList<Class> rwcjClassList = new ArrayList<>();
    private ArrayList<GridViewBean> xxfbList = new ArrayList<GridViewBean>();
    private ArrayList<Class> xxfbClassList = new ArrayList<>();
    /**
     * Items for the fourth grid, which has no class list; its click handler picks the target by
     * item name instead of by position.
     */
    private ArrayList<GridViewBean> zwsxList = new ArrayList<GridViewBean>();
    private CircleImageView iv_head;
    private TextView my_name, tv_myjf;
    /**
     * Last profile response parsed by getDoc, replaced on every successful load.
     */
    private ResultData rd;
    /**
     * Dialog shared by showProgressDialog and dismissProgressDialog, replaced on each show.
     */
    protected LoadingDialog mProgress;
    private String address;//定位地址
    /**
     * Set by myListener from the converted fix (jd from longitude, wd from latitude); they keep
     * their default 0.0 until a location arrives, so doSign would then send "0.0" for both.
     */
    private double jd;
    private double wd;
    /**
     * Location helper started once per view creation with myListener as its callback.
     */
    private AddressUtils mAu;

    /**
     * Inflates the page, wires the header click targets, starts the location lookup and fills the
     * four grids; the grid lists are appended to here, so each item appears once per call.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState, boolean preIsPrepared) {
        setContentView(R.layout.activity_mymanager);
        my_qd = (ImageView) findViewById(R.id.my_qd);
        gv_mqhd = (GridNoScrollView) findViewById(R.id.gv_lyxx);
        gv_rwcj = (GridNoScrollView) findViewById(R.id.gv_fwxx);
        gv_xxfb = (GridNoScrollView) findViewById(R.id.gv_rkxx);
        gv_zwsx = (GridNoScrollView) findViewById(R.id.gv_zwsx);
        iv_head = (CircleImageView) findViewById(R.id.my_head);
        my_name = (TextView) findViewById(R.id.my_name);
        tv_myjf = (TextView) findViewById(R.id.tv_myjf);
        // Settings, avatar, name and points area all route through this fragment's onClick switch.
        findViewById(R.id.my_sz).setOnClickListener(this);
        findViewById(R.id.my_head).setOnClickListener(this);
        findViewById(R.id.my_name).setOnClickListener(this);
        findViewById(R.id.ll_jf).setOnClickListener(this);
//        定位当前位置
        mAu = new AddressUtils();
        // The location result comes back asynchronously through myListener; until then doSign
        // would use the default coordinates and a null address.
        mAu.locateAddress(getActivity(), myListener);
        /*
	     * 美其环卫
		 */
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
        // The adapter renders name and icon per item and attaches the click to the row's "back"
        // view; the handler reads the holder's position at click time to pick the Activity class.
        mqhdAdapter = new CommonAdapter<GridViewBean>(getActivity(), mqhdList,
                R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, final GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(R.id.icon, item.getIconId());
                helper.getView(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Position indexes into the parallel class list; with three items and
                        // three classes, a tap on the second item starts YsbmqListActivity.
                        Intent i = new Intent(mContext, mqhdClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });
            }
        };
        mqhdAdapter.notifyDataSetChanged();
        gv_mqhd.setAdapter(mqhdAdapter);
		/*
	     * 任务采集
		 */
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
        // Four items, four classes: position 0 opens YjsrwActivity and position 3 opens
        // YshrwActivity.
        rwcjAdapter = new CommonAdapter<GridViewBean>(getActivity(), rwcjList,
                R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, final GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(R.id.icon, item.getIconId());
                helper.getView(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(mContext, rwcjClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });
            }
        };
        rwcjAdapter.notifyDataSetChanged();
        gv_rwcj.setAdapter(rwcjAdapter);
		/*
	     * 信息发布
		 */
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
        // Third grid follows the same position-to-class lookup as the first two.
        xxfbAdapter = new CommonAdapter<GridViewBean>(getActivity(), xxfbList,
                R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, final GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(R.id.icon, item.getIconId());
                helper.getView(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(mContext, xxfbClassList.get(helper.getPosition()));
                        startActivity(i);
                    }
                });

            }
        };
        xxfbAdapter.notifyDataSetChanged();
        gv_xxfb.setAdapter(xxfbAdapter);

        /*
         * 我的收藏、我的互动
		 */
        GridViewBean gvbsc = new GridViewBean();
        gvbsc.setName("我的收藏");
        gvbsc.setIconId(R.drawable.xxfb_wscd);
        zwsxList.add(gvbsc);

        GridViewBean gvbhd = new GridViewBean();
        gvbhd.setName("我的互动");
        gvbhd.setIconId(R.drawable.xxfb_wmdd);
        zwsxList.add(gvbhd);

        // This adapter keys its action on the item's label, so renaming a label here without
        // changing the comparison in onClick leaves that tile doing nothing.
        zwsxAdapter = new CommonAdapter<GridViewBean>(getActivity(), zwsxList,
                R.layout.basedata_listview_lyxx_item) {
            @Override
            public void convert(final ViewHolder helper, final GridViewBean item) {
                helper.setText(R.id.name, item.getName());
                helper.setImageResource(R.id.icon, item.getIconId());
                helper.getView(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Both branches open FragmentProxyActivity hosting WebFragment with a
                        // custom action bar; they differ only in the "url" extra.
                        if (TextUtils.equals(item.getName(), "我的收藏")) {
                            Intent intent = new Intent(getContext(), FragmentProxyActivity.class);
                            intent.putExtra("custom_action_bar", true);
                            intent.putExtra("clazz", WebFragment.class.getName());
                            intent.putExtra("url", "http://203.0.113.10:9005/itsp-web-wechat/pub/controller/getMyFavoriteList");
                            startActivity(intent);
                        } else if (TextUtils.equals(item.getName(), "我的互动")) {
                            Intent intent = new Intent(getContext(), FragmentProxyActivity.class);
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
    }

    /**
     * Runs on each lazy resume: a non-empty "sid" in shared preferences means a session, so the
     * profile and sign-in state are refreshed; otherwise a MainActivity host is switched to page
     * index 0.
     */
    @Override
    public void onResumeLazy() {
        if (!TextUtils.isEmpty((CharSequence) SharedPreferencesUtils.get(getContext(), "sid", ""))) {
            getDoc();
            checkIsSign();
        } else {
            // The host is only switched when it is a MainActivity; any other host is left as is.
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) ((MainActivity) activity).setPageIndex(0);
        }
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
    /**
     * Request code 3000 is used by onClick for both the profile-edit and points screens; a
     * RESULT_OK from either reloads the header through getDoc.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            getDoc();
        }
    }
    /*
     * 获取用户个人信息
	 */
    public void getDoc() {
        // Profile endpoint URL is built by SystemUtil.getUrl from the application's project URL
        // plus "/app.action" and the action and method names, then the form id is appended as a
        // query parameter.
        String url = SystemUtil.getUrl(getContext(), (((MyApplication) getContext().getApplicationContext())).getProjectURL() + "/app.action", "jc_yhglJcYhxxDocAction", "getDoc");
        url = url + "&formUnid=96784992C780A19FA39112264293CA63";
        RequestParams params = new RequestParams();
        params.put("getInfo", "1");
        // Shows a loading dialog for the request's lifetime and fills the header from the
        // response.
        RequestUtil.asyncRequest(getContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                final Activity activity = getActivity();
                // Skips the dialog when the fragment is no longer attached, since getActivity()
                // then returns null.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("用户个人信息加载中...");
                    }
                });
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
            // Only a toast is shown; the header keeps whatever values it had before.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showShortToast(getContext(), "获取失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    // Parses the whole body into ResultData; a null content, record data or field
                    // list throws inside the loop and is swallowed by the catch below, leaving the
                    // header unchanged.
                    rd = new Gson().fromJson(recString, ResultData.class);
                    for (Fields fields : rd.getContent().getRecordData().getFields()) {
                        String fieldName = fields.getName();
                        // Field names are matched by substring, and each field goes to the first
                        // branch whose key it contains; empty display values leave the nickname
                        // and points text as they were.
                        if (fieldName.contains("yhxx_nc")) {
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                my_name.setText(fields.getDisplayValue());
                            }
                        } else if (fieldName.contains("yhxx_jf")) {
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                tv_myjf.setText(fields.getDisplayValue());
                            }
                        } else if (fieldName.contains("yhxx_txid")) {
                            if (!TextUtils.isEmpty(fields.getDisplayValue())) {
                                // Avatar URL is built from the image endpoint with the same form
                                // id and the field's display value as picId.
                                String url = SystemUtil.getUrl(getActivity(), ((MyApplication) getActivity().getApplicationContext()).getProjectURL() + "/downImgAct.action", "", "");
                                url += "&formUnid=96784992C780A19FA39112264293CA63&picId=" + fields.getDisplayValue();
                                ImageUtil.display(getContext(), iv_head, url);
                            } else {
                                // No avatar id means the bundled default head image is shown.
                                iv_head.setImageResource(R.drawable.head);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any parse or UTF-8 error is only printed, so a malformed response fails
                    // silently.
                    e.printStackTrace();
                }

            }
        });

    }

    /*
     * 检查签到状态
     */
    public void checkIsSign() {
        // Asks the server whether today's sign-in is done and sets the button image and click
        // behavior to match; it sends no parameters.
        String url = SystemUtil.getNotIsPhoneUrl(getContext(), (((MyApplication) getContext().getApplicationContext())).getProjectURL() + "/app.action", "jc_yhglJcQdjlDocAction", "checkIsSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(getContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the shared dialog when the request ends; dismissProgressDialog does
                // nothing if no dialog is showing.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // "content" is read before "success" is checked, so a body without "content"
                    // throws here and is caught below.
                    String contentString = jo.getString("content");
                    if (jo.getBoolean("success")) {
                        JSONObject content = new JSONObject(contentString);
                        // A response without "isSign" leaves the button's image and listener
                        // untouched.
                        if (content.has("isSign")) {
                            // Only the unsigned state makes the button clickable; the signed state
                            // clears the listener so no second sign-in can start from it.
                            if (!content.getBoolean("isSign")) {//未签到
                                my_qd.setImageResource(R.drawable.my_qd);
                                my_qd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doSign();
                                    }
                                });
                            } else {
                                my_qd.setImageResource(R.drawable.my_yqd);
                                my_qd.setOnClickListener(null);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Avatar and name share one case and open the profile editor; points opens WdjfActivity; both
     * use request code 3000 so onActivityResult reloads the header. Settings is started without a
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_head:
            case R.id.my_name:
                Intent myInfoIt = new Intent(getContext(), UserDataChangeActivity.class);
                startActivityForResult(myInfoIt, 3000);
                break;
            case R.id.ll_jf:
                Intent getWdjf = new Intent(getContext(), WdjfActivity.class);
                startActivityForResult(getWdjf, 3000);
                break;
            case R.id.my_sz:
                Intent mySzIt = new Intent(getContext(), MySzActivity.class);
                startActivity(mySzIt);
                break;
        }
    }

    /**
     * Sends the sign-in with the last stored coordinates and address, then updates the button from
     * the reply.
     */
    private void doSign() {
        String url = SystemUtil.getNotIsPhoneUrl(getContext(), (((MyApplication) getContext().getApplicationContext())).getProjectURL() + "/app.action", "jc_yhglJcQdjlDocAction", "doSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();
        // Values come from myListener's fields, so their freshness depends on when the location
        // callback last ran.
        params.add("jd", String.valueOf(jd));
        params.add("wd", String.valueOf(wd));
        params.add("wz", address);
        RequestUtil.asyncRequest(getContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("签到中");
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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // Nothing changes unless "success" is true and the content carries "isSign".
                    if (jo.getBoolean("success")) {
                        String contentString = jo.getString("content");
                        JSONObject content = new JSONObject(contentString);
                        if (content.has("isSign")) {
                            // When the reply's isSign is true, the button is set to its signed
                            // image, its listener is cleared and the reply's "signMsg" is shown; a
                            // missing "signMsg" throws and is caught.
                            if (content.getBoolean("isSign")) {
                                my_qd.setImageResource(R.drawable.my_yqd);
                                my_qd.setOnClickListener(null);
                                ToastUtil.showShortToast(getContext(), content.get("signMsg").toString());
                            } else {
                                // When isSign is false the button is still set to the signed image
                                // and cleared; getSign follows only if the reply has "jrjf".
                                my_qd.setImageResource(R.drawable.my_yqd);
                                my_qd.setOnClickListener(null);
                                if (content.has("jrjf")) {
                                    String jrjf = content.getString("jrjf");
                                    getSign(jrjf);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取签到信息
    private void getSign(final String jrjf) {
        // Fetches sign-in details and, if jrjf is non-empty, shows the sign-in dialog; jrjf is the
        // value passed in from doSign's reply.
        String url = SystemUtil.getNotIsPhoneUrl(getContext(), (((MyApplication) getActivity().getApplication()).getProjectURL() + "/app.action"), "jc_yhglJcQdjlDocAction", "getSign");
        url = url + "&formUnid=322D55BEDF52ABA3E3B6FB3680F7BBC9";
        RequestParams params = new RequestParams();
        RequestUtil.asyncRequest(getContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    if (jo.getBoolean("success")) {
                        String contentString = jo.getString("content");
                        final JSONObject content = new JSONObject(contentString);
                        // An empty jrjf means no dialog at all, even on a successful reply.
                        if (!TextUtils.isEmpty(jrjf)) {
                            // The first argument is prefixed with "+", so a jrjf of "5" is shown
                            // as "+5"; "lxdl" and "mrjf" must both be present in content or
                            // getString throws and the dialog is skipped.
                            AlertBaseHelper.showSigninMes(getActivity(), "+" + jrjf, content.getString("lxdl"), content.getString("mrjf"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new OnMyClickListener() {
                                @Override
                                public void run(String message) {
                                    // The second listener opens the points screen with a plain
                                    // start, so returning from it does not trigger the
                                    // request-code-3000 reload.
                                    Intent myjfIntent = new Intent(getContext(), WdjfActivity.class);
                                    startActivity(myjfIntent);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 定位监听器
     */
    private IAddressLocateDelegate myListener = new IAddressLocateDelegate() {
        // Stores the converted position and a shortened address for doSign; a null location leaves
        // the previous values in place.
        @Override
        public void onReceiveLocation(AddressLocation al) {
            if (al != null) {
                LatLng llA = new LatLng(al.getLat(), al.getLnt());
                // The fix is passed through JZLocationConverter.gcj02ToWgs84 before storing, so jd
                // and wd hold the converted pair, not the raw one.
                JZLocationConverter.LatLng latlng = JZLocationConverter.gcj02ToWgs84(new JZLocationConverter.LatLng(llA.latitude, llA.longitude));
                jd = latlng.longitude;
                wd = latlng.latitude;
                address = al.getDetail();
                if (!StringUtil.isEmpty(address)) {
                    // Keeps only the text after "中国" when that marker splits the address: "中国A省B市"
                    // splits into "" and "A省B市", so "A省B市" is kept. With two occurrences, only the
                    // part between them survives; with no occurrence the full address stays.
                    String[] resul = address.split("中国");
                    if (resul.length > 1) {
                        address = resul[1];
                    }
                }
            }

        }
    };

    /**
     * Fetches a dialog from LoadingDialog for the current activity and shows it; a null or empty
     * message falls back to the common_loading string.
     */
    @Override
    public void showProgressDialog(String msg) {
        mProgress = LoadingDialog.getDialog(getActivity());
        String s = StringUtil.isEmpty(msg) ? getString(R.string.common_loading) : msg;
        mProgress.setMessage(s);
        mProgress.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but touching outside it cannot.
        mProgress.setCancelable(true);
        mProgress.show();

    }

    @Override
    public void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }


}
