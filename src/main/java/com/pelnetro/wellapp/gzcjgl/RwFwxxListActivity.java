/*
 * Shows a read-only list of records fetched for one id and status passed in through the launching
 * Intent, with pull-to-refresh in both directions. initComponents reads the extras, sets the
 * title, finds the views and builds an adapter over strList. initData and every pull call
 * getData2, whose response handler refills that same strList and then updates the adapter, the
 * loading indicator and the empty image. Tapping a row opens CjfwFormActivity with that row's bean
 * and editing turned off.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjfwBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RwFwxxListActivity extends WisdomActivity {
    private ListView listView;
    private PullToRefreshListView pullListView;
    private CommonAdapter<CjfwBean> adapter;
    /**
     * The adapter and the response handler share this list, and the adapter reads this exact
     * instance, so getData2 refills it in place rather than assigning a new list.
     */
    private List<CjfwBean> strList = new ArrayList<>();
    private LinearLayout searchingLin;
    private TextView refresh;
    private ImageView empty;

    /**
     * Sent with every request as the dataListUnid query parameter.
     */
    private String dataListUnid = "7311198d7ac645bfb19fe6752fee3977";
    private String unid = "";
    private String zt = "";

    @Override
    protected void initComponents() {
        Intent w = getIntent();
        // getStringExtra yields null when the extra is absent, so unid and zt can be null from
        // here on and are then passed to the request as null.
        unid = w.getStringExtra("unid");
        zt = w.getStringExtra("zt");

        // Only "02", "03" and "04" change the title. Any other zt, null included, leaves the title
        // as it was.
        if ("02".equals(zt)) {
            TopUtil.updateTitle(RwFwxxListActivity.this, R.id.top_title, "房屋信息已上报");
        }else if ("03".equals(zt)) {
            TopUtil.updateTitle(RwFwxxListActivity.this, R.id.top_title, "房屋信息审核通过");
        }else if ("04".equals(zt)) {
            TopUtil.updateTitle(RwFwxxListActivity.this, R.id.top_title, "房屋信息审核未通过");
        }
        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView) findViewById(R.id.searching);
        ImageUtil.display(RwFwxxListActivity.this, searching, R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);

        // Mode.BOTH enables both pull directions. Both handlers below call getData2, which clears
        // and reloads the whole list, so pulling up reloads the list rather than appending a page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull-down header with the current date and time, abbreviated, as its
                // last-updated label.
                String label = DateUtils.formatDateTime(
                        mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData2(unid,zt);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData2(unid,zt);
            }
        });
        adapter = new CommonAdapter<CjfwBean>(mContext, strList, R.layout.item_jsglxx_list_radio_update) {
            @Override
            public void convert(ViewHolder helper, CjfwBean item) {
                // Each of the three text fields falls back to the same placeholder text when its
                // bean value is empty, so a row never shows a blank slot.
                if (StringUtil.isEmpty(item.getFwxx_fwmc())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, item.getFwxx_fwmc());
                }
                if (StringUtil.isEmpty(item.getFwxx_szdq())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxb, item.getFwxx_szdq());
                }
                if (StringUtil.isEmpty(item.getFwxx_fwdz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, item.getFwxx_fwdz());
                }

                // These are hidden and disabled on every bind because convert also runs for
                // recycled row views, and this screen offers no selection or swipe actions.
                CheckBox cb = helper.getView(R.id.check);
                cb.setVisibility(View.GONE);
                SwipeLayout swip = helper.getView(R.id.swip);
                swip.setSwipeEnabled(false);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RwFwxxListActivity.this, CjfwFormActivity.class);
                // The pull-to-refresh list puts its loading header ahead of the rows in the inner
                // ListView, so position 1 maps to strList index 0. The cast makes the bean travel
                // as a Serializable extra.
                intent.putExtra("cjfw", (Serializable) strList.get(position - 1));
                intent.putExtra("editable",false);
                startActivity(intent);
            }
        });

        // Any event the base class reports through this listener closes the screen.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String str) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on unid, zt and the views set in initComponents, so it must run after that
        // method.
        getData2(unid,zt);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_list_mqsb;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns false. Every other key goes to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameters shadow the fields of the same name, and every caller here passes those
     * fields.
     */
    public void getData2(String unid,String zt) {
        String url = SystemUtil.getNotIsPhoneUrl(
                mContext,
                ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "rwcjXxcjFwxxDataListAction",
                "getData");
        // dataListUnid goes into the query string, while unid and zt are sent as the request
        // parameters fwid and zt.
        url += "&dataListUnid=" + dataListUnid;

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("fwid", unid);
        params.add("zt", zt);

        RequestUtil.asyncRequest(mActivity, url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Before the call, hides the empty image and the refresh hint and shows the
                // loading indicator. onFinish hides the indicator again.
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                searchingLin.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // The "data" value is re-parsed from its string form as an array. A parse
                    // error here lands in the catch before strList.clear(), so the previous rows
                    // stay shown. An error inside the loop leaves only the rows parsed so far.
                    JSONArray ja = new JSONArray(jo.get("data").toString());
                    strList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        CjfwBean sb = new Gson().fromJson(ja.get(i).toString(), CjfwBean.class);
                        strList.add(sb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing happens here on failure. onFinish still runs and redraws the list unchanged.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or failure. It ends the pull animation, tells the
                // adapter that strList changed, and shows the empty image only when the list is
                // empty. For example, a response whose data is [] clears strList to size 0, so the
                // empty image appears.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                if(strList != null && strList.size() != 0){
                    empty.setVisibility(View.GONE);
                }else {
                    empty.setVisibility(View.VISIBLE);
                }
                searchingLin.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }


}
