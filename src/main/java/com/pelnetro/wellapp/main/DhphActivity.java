/*
 * Shows a paged, pull-to-refresh ranking of exchangeable items, each with its image, name, point
 * cost and exchange count. Pull-down sets page to 0 and pull-up increments it, and both call
 * getData2, whose response handler fills strList with LpxxBean objects parsed from the response's
 * data array. The adapter renders strList directly and the click handler indexes into it, so
 * strList and page are the state shared across the listener, the network callbacks and the UI.
 * Tapping a row opens LpxqActivity with that item's id.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换排行界面
 *
 */
public class DhphActivity extends WisdomActivity {

    private TextView refresh;
    private PullToRefreshListView pullListView;
    private ImageView empty;
    /**
     * Adapter's backing list; filled in place by onSuccess and redisplayed by onFinish.
     */
    private List<LpxxBean> strList = new ArrayList<LpxxBean>();
    private CommonAdapter<LpxxBean> adapter;
    private ListView listView;
    /**
     * Zero-based page sent as pageIndex; moved by the pull listener, rolled back on failure and
     * reset by onActivityResult.
     */
    private int page = 0;
    private LinearLayout searchingLin;
    private String dataListUnid = "b7198126cb314f78ab0f687fae0f5be0";

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_profession_spypjg_list2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "兑换排行");
        // Hides the parts of the list layout this screen does not use.
        findViewById(R.id.yjsrw_view).setVisibility(View.GONE);
        findViewById(R.id.yjsrw_px_lin).setVisibility(View.GONE);

        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView) findViewById(R.id.searching);
        ImageUtil.display(this, searching, R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting here makes the next successful response clear strList before adding.
                page = 0;
                getData2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; onFailure decrements it, so a failed pull-up for
                // page 3 leaves page at 2 and the next pull-up tries page 3 again.
                page++;
                getData2();
            }
        });

        // Each row shows the item's image only when its picture id is non-empty, plus its name,
        // point cost and exchange count, the count formatted after the label 兑换数.
        adapter = new CommonAdapter<LpxxBean>(mContext, strList, R.layout.item_dhoh) {
            @Override
            public void convert(ViewHolder helper, LpxxBean item) {
                if (!TextUtils.isEmpty(item.getLpxx_lptp())) {
                    ImageUtil.display(DhphActivity.this, (ImageView) helper.getView(R.id.iv), MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=255D6B81F0A871FFED81BF7DFFEC898E&picId=" + item.getLpxx_lptp());
                }
                helper.setText(R.id.name, item.getLpxx_lpmc());
                helper.setText(R.id.num, item.getLpxx_xhjf());// 消耗的积分
                helper.setText(R.id.dhsl, String.format("兑换数 : %s",item.getLpxx_dhsl()));// 兑换的数量
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, LpxqActivity.class);
                // position minus one indexes strList, so row position 1 maps to the first element;
                // that item's jf_lpxx_id is passed to LpxqActivity as unid.
                intent.putExtra("unid",strList.get(position-1).getJf_lpxx_id());
                startActivity(intent);
            }
        });
        getData2();
    }


    /**
     * Requests one page of the ranking and updates strList and the loading, empty and refresh
     * views through the callbacks; page, read when the response arrives, decides between replacing
     * and appending.
     */
    public void getData2() {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "jfglJfLpxxDataListAction", "getData")
                + "&dataListUnid=" + dataListUnid;

        RequestParams params = new RequestParams();
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        params.add("pageIndex", page + "");
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Keeps page at zero or above while undoing a pull-up increment.
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
            }

            @Override
            public void onStart() {
                super.onStart();
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                // Only a first-page load shows the centered loading view.
                if (page == 0) {
                    searchingLin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] arg1, byte[] body) {
                try {
                    String recString = new String(body, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // Expects a JSON object with a data array; any parse error is caught below and
                    // only logged.
                    JSONArray ja = new JSONArray(jo.get("data").toString());

                    // A first page replaces the list; later pages are appended in the order the
                    // server returns them.
                    if (page == 0) {
                        strList.clear();
                    }

                    for (int i = 0; i < ja.length(); i++) {
                        LpxxBean bean = new Gson().fromJson(ja.get(i).toString(), LpxxBean.class);
                        strList.add(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called after success or failure alike: stops the pull indicator, refreshes the
                // rows and shows the empty image only when the whole list is empty.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                if (strList == null || strList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                searchingLin.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Request code 1000 with RESULT_OK reloads from the first page.
                if (mContext.RESULT_OK == resultCode) {
                    page = 0;
                    getData2();
                }
                break;
        }
    }
}
