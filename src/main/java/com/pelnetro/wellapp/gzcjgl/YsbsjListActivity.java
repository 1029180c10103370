/*
 * Shows a read-only list of population records fetched from the server for one id and status
 * passed in by the launching Intent. initComponents reads the unid and zt extras, picks the title
 * from zt, wires the pull-to-refresh list and its adapter over strList, and makes a row tap open
 * CjrkFormActivity with that record. initData and each pull gesture call getData2, which replaces
 * the contents of strList with the server's data array. Its onFinish then redraws the list and
 * switches between the loading, empty and list views. strList is the single list shared by the
 * adapter, the row click handler and the response handler.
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
import com.pelnetro.wellapp.bean.CjrkBean;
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

public class YsbsjListActivity extends WisdomActivity {
    /**
     * Backing list for the adapter; getData2 clears and refills it in place, so the adapter keeps
     * pointing at the same list object.
     */
    private List<CjrkBean> strList = new ArrayList<>();
    private ImageView empty;
    private TextView refresh;
    private CommonAdapter<CjrkBean> adapter;
    private ListView listView;
    private LinearLayout searchingLin;
    private PullToRefreshListView pullListView;
    /**
     * Fixed list id appended to every request URL as the dataListUnid query parameter.
     */
    private String dataListUnid = "859f52adbf9b4978960b29bee66aacf8";
    /**
     * Both are set from the launching Intent in initComponents and sent unchanged by every
     * getData2 call; getStringExtra gives null when an extra is absent.
     */
    private String unid = "";
    private String zt="";
    @Override
    protected int getMainContentViewId() {

        return R.layout.activity_list_mqsb;
    }

    @Override
    protected void initComponents() {
        Intent intent = getIntent();
        unid = intent.getStringExtra("unid");
        zt = intent.getStringExtra("zt");
        // Only the codes 02, 03 and 04 set a title; any other zt, including null, leaves the
        // layout's title as it is. Calling equals on the literal keeps a null zt from throwing.
        if("02".equals(zt)){
            TopUtil.updateTitle(this, R.id.top_title, "人口信息已上报");
        }else if("03".equals(zt)){
            TopUtil.updateTitle(this, R.id.top_title, "人口信息审核通过");
        }else if("04".equals(zt)){
            TopUtil.updateTitle(this, R.id.top_title, "人口信息审核未通过");
        }

        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView) findViewById(R.id.searching);
        ImageUtil.display(YsbsjListActivity.this, searching,
                R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);
        // BOTH enables pull-down and pull-up; both handlers call getData2 with the same arguments,
        // so either gesture reloads the whole list rather than appending a page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The pull-down header shows the time this refresh started, formatted as
                // abbreviated date and time for the device locale.
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 下拉刷新操作
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData2(unid,zt);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载操作
                getData2(unid,zt);

            }
        });
        // Rows show the name, or 暂无数据 when it is empty, then the ID number; the checkbox and swipe
        // actions of the shared row layout are turned off so rows only open the record.
        adapter = new CommonAdapter<CjrkBean>(
                mContext, strList, R.layout.item_jsglxx_list_radio_update) {

            @Override
            public void convert(final ViewHolder helper, final CjrkBean item) {

                if (StringUtil.isEmpty(item.getRkxx_xm())) {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, "暂无数据");
                } else {
                    helper.setText(R.id.tv_item_jsglxx_list_rkxm, item.getRkxx_xm());
                }
                helper.setText(R.id.tv_item_jsglxx_list_rkxb, item.getRkxx_sfz());

                ((CheckBox) helper.getView(R.id.check)).setVisibility(View.GONE);
                ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(false);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent(YsbsjListActivity.this, CjrkFormActivity.class);
                // The list view's positions run one ahead of strList, so position 1 is
                // strList.get(0); without the -1 a tap would open the next record and the last row
                // would index past the end.
                intent.putExtra("cjrk",(Serializable)strList.get(position-1));
                intent.putExtra("editable",false);
                startActivity(intent);
            }
        });
        // The top bar's callback closes the screen and ignores its argument.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String arg) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        getData2(unid,zt);
    }

    /**
     * 返回按钮点击事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back closes the screen directly and returns false instead of passing the key to the base
        // class; every other key goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            flag = false;
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    public void getData2(String unid, String zt) {
        String projectUrl = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        // The list id is joined with & after the URL from getNotIsPhoneUrl, which assumes that URL
        // already ends in a query string.
        String requestUrl = SystemUtil.getNotIsPhoneUrl(mContext, projectUrl, "rwcjXxcjRkxxDataListAction", "getData") + "&dataListUnid=" + dataListUnid;
        RequestParams requestParams = new RequestParams();
        // The unid extra is sent as fwid and zt as zt, so the server filters by both.
        requestParams.add("fwid", unid);
        requestParams.add("zt", zt);
        RequestUtil.asyncRequest(mActivity, requestUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Hides the empty image and refresh prompt and shows the loading indicator before
                // the response arrives; onFinish hides the indicator again.
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                searchingLin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(recString);
                    // The body must be a JSON object whose data field holds an array; a parse
                    // error here jumps to the catch before strList is cleared, so the previous
                    // rows stay.
                    JSONArray dataArry = new JSONArray(object.get("data").toString());
                    // Clearing only after the array parsed means a good response replaces the
                    // list; an error while converting one element leaves just the elements
                    // converted before it.
                    strList.clear();
                    for (int i = 0; i < dataArry.length(); i++) {
                        Gson gson = new Gson();
                        CjrkBean fromJson = gson.fromJson(dataArry.get(i).toString(), CjrkBean.class);
                        strList.add(fromJson);
                    }

                } catch (Exception e) {
                    // Errors are only printed; onFinish still runs and shows whatever strList now
                    // holds.
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing here; onFinish then shows the empty image if
            // strList had no rows.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike: it ends the pull spinner, redraws from
                // strList, and shows the empty image only when strList has no rows. This is why
                // the adapter is refreshed here rather than in onSuccess.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                if (strList != null && strList.size() != 0) {
                    empty.setVisibility(View.GONE);
                } else {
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
