/*
 * Shows a pull-to-refresh list of TsrqBean records fetched from the server for the unid and zt
 * passed in the launching Intent, and opens a read-only TsrqFormActivity for a tapped row.
 * initComponents reads the extras and wires the list, adapter and click handlers. initData then
 * sends the first getData2 request, and both pull directions call getData2 again with the same
 * arguments. getData2's response handler refills the shared strList that the adapter renders, and
 * its onFinish refreshes the adapter and switches between the empty image, the loading indicator
 * and the rows.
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
import com.pelnetro.wellapp.bean.TsrqBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RwTsrqListActivity extends WisdomActivity {

    private LinearLayout searchingLin;
    private TextView refresh;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ImageView empty;
    private CommonAdapter<TsrqBean> adapter;
    private List<TsrqBean> strList = new ArrayList<TsrqBean>();
    /**
     * Fixed value appended to every request URL as the dataListUnid query parameter.
     */
    private String dataListUnid = "f84b0987acb747e6af24865d604b5384";

    /**
     * unid and zt are read from the Intent once in initComponents and reused unchanged for every
     * request; they are null if the caller did not supply the extras.
     */
    private String unid = "";
    private String zt = "";

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_list_mqsb;
    }

    @Override
    protected void initComponents() {
        Intent intent = getIntent();
        unid = intent.getStringExtra("unid");
        zt = intent.getStringExtra("zt");
        // Only the zt values "02", "03" and "04" set a title; any other value, including null,
        // leaves the layout's title unchanged, since equals is called on the literal.
        if ("02".equals(zt)) {
            TopUtil.updateTitle(this, R.id.top_title, "特殊人群已上报");
        } else if ("03".equals(zt)) {
            TopUtil.updateTitle(this, R.id.top_title, "特殊人群审核通过");
        } else if ("04".equals(zt)) {
            TopUtil.updateTitle(this, R.id.top_title, "特殊人群审核未通过");
        }

        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView) findViewById(R.id.searching);
        ImageUtil.display(this, searching, R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);

        // Both pull directions reload the whole list rather than appending a page, because
        // getData2 clears strList before refilling it.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form, set
                // before the reload starts.
                String label = DateUtils.formatDateTime(mContext, System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                getData2(unid, zt);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getData2(unid, zt);

            }
        });
        // The adapter keeps a reference to strList, which getData2 changes in place, so the
        // notifyDataSetChanged call in onFinish is what makes new rows appear.
        adapter = new CommonAdapter<TsrqBean>(mContext, strList, R.layout.item_jsglxx_list_radio_update) {
            @Override
            public void convert(ViewHolder helper, TsrqBean item) {
                if (StringUtil.isEmpty(item.getTsrq_xm())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, item.getTsrq_xm());
                }

                helper.setText(R.id.tv_item_jsglxx_list_rkxb, item.getTsrq_sfz());
                if (StringUtil.isEmpty(item.getTsrq_sfz())) {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_sfhm, item.getTsrq_sfz());
                }
                // Every row hides the check box and turns swiping off, so this shared row layout
                // is used for display only.
                final CheckBox check = (CheckBox) helper.getView(R.id.check);
                check.setVisibility(View.GONE);
                ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(false);
            }
        };

        listView.setAdapter(adapter);

        // 给listview设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(RwTsrqListActivity.this, TsrqFormActivity.class);
                // The click position is one ahead of the strList index, so position 1 maps to
                // strList.get(0); the cast requires TsrqBean to be Serializable, and passing false
                // opens the form without a save action.
                intent.putExtra(TsrqFormActivity.EXTRA_TSRQ, (Serializable) strList.get(position - 1));
                intent.putExtra(TsrqFormActivity.EXTRA_EDIABLE, false);
                RwTsrqListActivity.this.startActivity(intent);
            }
        });

        // The callback finishes the activity whatever data string it receives.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String data) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        getData2(unid, zt);
    }

    /**
     * 按回退键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns false without calling super; every other
        // key is handled by super.onKeyDown.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void getData2(String unid, String zt) {

        // The URL is built from the project URL plus "/app.action" and the action and method
        // names; dataListUnid is concatenated onto it, while fwid (taken from unid) and zt are
        // sent as request params.
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjXxcjTsrqDataListAction", "getData");
        url = url + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        params.add("fwid", unid);
        params.add("zt", zt);

        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
                // Before the response arrives, the empty image and refresh hint are hidden and the
                // loading indicator is shown.
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                searchingLin.setVisibility(View.VISIBLE);

            }


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String recString;
                JSONObject jo;
                JSONArray ja;
                try {
                    // The body is decoded as UTF-8 and its "data" member is parsed as a JSON array
                    // before strList is cleared, so a missing "data" or malformed body leaves the
                    // previous rows in place; an exception partway through the loop leaves the
                    // list partly filled.
                    recString = new String(bytes, "UTF-8");
                    jo = new JSONObject(recString);
                    ja = new JSONArray(jo.get("data").toString());
                    strList.clear();
                    for (int j = 0; j < ja.length(); j++) {
                        TsrqBean sb = new Gson().fromJson(ja.get(j).toString(), TsrqBean.class);
                        strList.add(sb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure: it ends the refresh animation,
                // redraws the rows, dismisses the progress dialog, shows the empty image when
                // strList has no items and hides the loading indicator.
                super.onFinish();
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                if (strList == null || strList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else
                    empty.setVisibility(View.GONE);

                searchingLin.setVisibility(View.GONE);

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

}
