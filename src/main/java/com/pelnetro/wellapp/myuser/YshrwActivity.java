/*
 * Shows a paged, pull-to-refresh list of reviewed task records fetched from a server data-list
 * action, with text search and four sortable columns. getConfig runs first: it loads the
 * searchable field names into leftValue and, when the load setting allows, starts the first page
 * through getData2. Both getData2 overloads build the same request and share page, strList,
 * editContent and curOrder/curSort. Page 0 replaces the list, and higher pages append to it. The
 * adapter renders strList in place, so every response handler changes that list and then calls
 * notifyDataSetChanged instead of replacing it.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.YjsrwBean;
import com.pelnetro.wellapp.bean.ZdryRequestBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.RwxqActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnGetDataListener;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen controller. It defines the screen through the initComponents, getMainContentViewId and
 * onActivityResult hooks, and all loading goes through the two getData2 overloads and getConfig.
 */
public class YshrwActivity extends WisdomActivity {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private CommonAdapter<YjsrwBean> adapter;
    /**
     * Backing list owned by the adapter; it is cleared and filled only by the getData2 success
     * handlers.
     */
    private List<YjsrwBean> strList = new ArrayList<YjsrwBean>();
    /**
     * Zero-based page index sent as pageIndex. Page 0 means the next successful response replaces
     * strList instead of appending to it.
     */
    private int page = 0;
    private TextView refresh;
    private LinearLayout searchingLin;
    private ImageView empty;
    private LinearLayout searchLin;
    private RelativeLayout topLin;
    /**
     * Data-list identifier appended to the URL of every getConfig and getData request made here.
     */
    private String dataListUnid = "9c24b01cda7c450597163f742cb278fc";//数据列表id
    private boolean isVis = false;

    @Override
    protected void initData() {
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "已审核任务");
        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageUtil.display(this, (ImageView) findViewById(R.id.searching), R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);

        // BOTH enables pull-down (reload from page 0) and pull-up (load the next page) on the same
        // list.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resets to the first page before reloading. The one-argument getData2 also clears
                // curOrder, so a pull-down drops any active column sort, and later pull-ups stay
                // unsorted too.
                page = 0;
                getData2(editContent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back, so the next pull-up asks for the same page again. For example, a failed
                // pull-up from page 1 tries page 2, falls back to 1, and the retry requests 2
                // again.
                page++;
                if (curOrder != null) {
                    // Passes the same order and sort that are already stored, so the
                    // three-argument getData2 keeps page instead of resetting it, and the next
                    // sorted page is appended.
                    getData2(editContent, curOrder, curSort);
                } else {
                    getData2(editContent);
                }
            }
        });
        // Binds each YjsrwBean in strList to one row of the item layout.
        adapter = new CommonAdapter<YjsrwBean>(mContext, strList, R.layout.listview_item_yjsrw) {
            @Override
            public void convert(ViewHolder helper, YjsrwBean item) {
                //标题
                helper.setText(R.id.yjsrw_bt, item.getRwxx_rwmc());
                //内容
                helper.setText(R.id.yjsrw_nr, item.getRwxx_rwms());
                //分数
                helper.setText(R.id.yjsrw_jf, item.getRwxx_rwjf());
                //属性
                helper.setText(R.id.yjsrw_lx, item.getRwxx_rwfl_cn_());
                //时间
                if (!StringUtil.isEmpty(item.getRwxx_rwsx())) {
                    // The deadline text is written only when the bean has a non-empty value.
                    helper.setText(R.id.yjsrw_sx, item.getRwxx_rwsx());
                }
                // The per-row action button is hidden for every row in this list.
                helper.getView(R.id.yjsrw_cj_btn).setVisibility(View.GONE);
                helper.getView(R.id.lin_rw_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RwxqActivity.class);
                        intent.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.yjsrw_ckxq_lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RwxqActivity.class);
                        intent.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        searchLin = (LinearLayout) findViewById(R.id.search_lin);
        topLin = (RelativeLayout) findViewById(R.id.top_layout);

        // The action panel gets a single search entry, so position 0 in the click handler below
        // refers to it.
        HistoryBean buttonBean = new HistoryBean();
        buttonBean.setPicture("icon_search_action_panel");
        buttonBean.setName("搜索");
        btnList.add(buttonBean);
        init(btnList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing search swaps the title bar for the search bar. The popup is dismissed
                // afterwards in every case.
                if (position == 0) {
                    searchLin.setVisibility(View.VISIBLE);
                    topLin.setVisibility(View.GONE);
                }
                if (getAddPopWindow() != null) {
                    getAddPopWindow().dismiss();
                }

            }

        }, new OnGetDataListener() {

            @Override
            public void run(String... str) {
                // str[0] carries the action label and str[1] the search text. The text is stored
                // before the label is checked, so even a cancel updates the filter that later
                // refreshes will use.
                editContent = str[1];
                // Cancel only swaps the bars back; it does not reload the list.
                if (str[0].equals("取消")) {
                    searchLin.setVisibility(View.GONE);
                    topLin.setVisibility(View.VISIBLE);
                } else {
                    // A new search restarts at page 0 through the unsorted overload, so any column
                    // sort is dropped.
                    page = 0;
                    getData2(editContent);
                }
            }
        });

        setVisiable(true);
        setOnMyClickListener(new OnMyClickListener() {

            @Override
            public void run(String str) {
                // Same back handling as onKeyDown, applied to the listener registered after
                // setVisiable(true).
                if (isVis) {
                    isVis = false;
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        });
        // Starts the config request. Until it succeeds, leftValue stays null, so searches send no
        // conditions and no initial page is loaded.
        getConfig();

        fbsj_lin = (LinearLayout) findViewById(R.id.fbsj_lin);
        jssj_lin = (LinearLayout) findViewById(R.id.jssj_lin);
        jf_lin = (LinearLayout) findViewById(R.id.jf_lin);
        sj_lin = (LinearLayout) findViewById(R.id.sj_lin);

        fbsj_img = (ImageView) findViewById(R.id.fbsj_img);
        jssj_img = (ImageView) findViewById(R.id.jssj_img);
        jf_img = (ImageView) findViewById(R.id.jf_img);
        sj_img = (ImageView) findViewById(R.id.sj_img);

        fbsj_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each column keeps its own flag, and every flag starts true, so the first click
                // on a column sorts descending and the next click ascending. For example, clicking
                // fbsj gives desc, then jf gives desc, then fbsj again gives asc. Only the clicked
                // column's arrow is left visible.
                if (fbsjFlag) {
                    fbsjFlag = false;
                    fbsj_img.setBackgroundResource(R.drawable.sort_down);
                    fbsj_img.setVisibility(View.VISIBLE);
                    jssj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //desc降序
                    getData2(editContent, "rwxx_fbsj", "desc");
                } else {
                    fbsjFlag = true;
                    fbsj_img.setBackgroundResource(R.drawable.sort_up);
                    fbsj_img.setVisibility(View.VISIBLE);
                    jssj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //asc升序
                    getData2(editContent, "rwxx_fbsj", "asc");
                }

            }
        });
        // Same toggle pattern as the fbsj column, sorting on rwjs_jssj.
        jssj_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jssjFlag) {
                    jssjFlag = false;
                    jssj_img.setBackgroundResource(R.drawable.sort_down);
                    jssj_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //desc降序
                    getData2(editContent, "rwjs_jssj", "desc");
                } else {
                    jssjFlag = true;
                    jssj_img.setBackgroundResource(R.drawable.sort_up);
                    jssj_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //asc升序
                    getData2(editContent, "rwjs_jssj", "asc");
                }
            }
        });
        // Same toggle pattern, sorting on rwxx_rwjf.
        jf_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jfFlag) {
                    jfFlag = false;
                    jf_img.setBackgroundResource(R.drawable.sort_down);
                    jf_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jssj_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //desc降序
                    getData2(editContent, "rwxx_rwjf", "desc");
                } else {
                    jfFlag = true;
                    jf_img.setBackgroundResource(R.drawable.sort_up);
                    jf_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jssj_img.setVisibility(View.GONE);
                    sj_img.setVisibility(View.GONE);
                    //asc升序
                    getData2(editContent, "rwxx_rwjf", "asc");
                }
            }
        });
        // Same toggle pattern, sorting on rwxx_rwsj.
        sj_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sjFlag) {
                    sjFlag = false;
                    sj_img.setBackgroundResource(R.drawable.sort_down);
                    sj_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    jssj_img.setVisibility(View.GONE);
                    //desc降序
                    getData2(editContent, "rwxx_rwsj", "desc");
                } else {
                    sjFlag = true;
                    sj_img.setBackgroundResource(R.drawable.sort_up);
                    sj_img.setVisibility(View.VISIBLE);
                    fbsj_img.setVisibility(View.GONE);
                    jf_img.setVisibility(View.GONE);
                    jssj_img.setVisibility(View.GONE);
                    //asc升序
                    getData2(editContent, "rwxx_rwsj", "asc");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either clears isVis and redraws the rows, or closes the screen. In both cases the
        // method returns false, but the key has already been acted on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                adapter.notifyDataSetChanged();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Current search text. It is shared by searches, refreshes, sorting and pull-up loads.
     */
    private String editContent = "";

    /**
     * Column and direction of the last sorted request. curOrder null means the list is unsorted,
     * and pull-up checks it to choose which overload to call.
     */
    private String curOrder, curSort;

    private List<HistoryBean> btnList = new ArrayList<HistoryBean>();


    private LinearLayout fbsj_lin, jssj_lin, jf_lin, sj_lin;

    private ImageView fbsj_img, jssj_img, jf_img, sj_img;

    /**
     * Per-column direction toggles. A true value means the next click on that column sorts
     * descending.
     */
    private boolean fbsjFlag = true, jssjFlag = true, jfFlag = true, sjFlag = true;

    /**
     * 按搜索内容加载列表，并按指定字段排序
     *
     * @param strWhere 搜索内容
     * @param order    排序字段
     * @param sort     排序方式（asc/desc）
     */
    public void getData2(String strWhere, final String order, final String sort) {
        // Any change of column or direction restarts at page 0. A header click always changes one
        // of them, and so does the first sort after curOrder was nulled, because equals(null) is
        // false. Pull-up passes the stored values unchanged, so only pull-up keeps the current
        // page.
        if (!order.equals(curOrder) || !sort.equals(curSort)) {
            page = 0;
        }
        curOrder = order;
        curSort = sort;
        String url =
                SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL()
                        + "/app.action", "rwcjJfRwxxDataListAction", "getData") + "&dataListUnid=" + dataListUnid;

        RequestParams params = new RequestParams();
        List<RequestBean> extracon = new ArrayList<>();
        // Builds one CONTAIN condition per searchable field, with an OR item between neighbours.
        // With three fields the list is EXPR, OR, EXPR, OR, EXPR (five items). With empty text or
        // no config yet, the list stays empty and Gson serializes it as an empty array.
        if (!StringUtil.isEmpty(strWhere) && leftValue != null) {
            for (int i = 0; i < leftValue.length; i++) {
                RequestBean xm = new RequestBean();
                xm.setConditionItemType("EXPRESSION");
                ZdryRequestBean zrb = new ZdryRequestBean();
                zrb.setCompare("CONTAIN");
                zrb.setLeftFieldType("DB");
                zrb.setLeftValue(leftValue[i]);
                zrb.setRightFieldType("CONST");
                zrb.setRightValue(strWhere);
                xm.setExpression(zrb);
                extracon.add(xm);
                if (i != leftValue.length - 1) {
                    RequestBean or = new RequestBean();
                    or.setConditionItemType("OR");
                    extracon.add(or);
                }
            }
        }

        // The placeholder, page-size and row fields are sent with fixed values. The actual sort is
        // carried by orderField and sortType below.
        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        params.add("pageIndex", page + "");
        params.add("rows", "20");


        // These two parameters appear only in this overload; the one-argument version sends no
        // sort.
        params.add("orderField", order);
        params.add("sortType", sort);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Clears the empty and retry indicators. The loading view appears only for
                // first-page loads, not for pull-up appends.
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                if (page == 0) {
                    searchingLin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    // Expects a top-level data array. The clear at page 0 happens only after
                    // parsing succeeds, so a malformed response leaves the old rows in place,
                    // while a failure midway through the loop keeps the rows already added.
                    JSONArray ja = new JSONArray(jo.get("data").toString());

                    if (page == 0) {
                        strList.clear();
                    }
                    for (int i = 0; i < ja.length(); i++) {
                        Gson gson = new Gson();
                        // Each array element is converted to its own YjsrwBean with Gson and
                        // appended in server order.
                        YjsrwBean sb = gson.fromJson(ja.get(i).toString(), YjsrwBean.class);
                        strList.add(sb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Undoes the page++ from pull-up so that a retry asks for the same page. Page 0 is
                // left unchanged.
                if (page > 0) {
                    page--;
                }
                // Shows the retry hint. onFinish runs after this and reads the hint's visibility
                // to decide whether the empty image should appear.
                refresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure. It ends the pull animation, redraws the
                // rows from strList and closes any progress dialog left by getConfig.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                // The empty image is shown only when the request did not fail and strList has no
                // rows, so a failure shows the retry hint instead of the empty image.
                if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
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

    /**
     * 按搜索内容加载列表
     *
     * @param s 搜索内容
     */
    public void getData2(String s) {
        // Marks the list as unsorted, so the next pull-up comes back to this overload. curSort
        // keeps its old value, but it only matters together with curOrder.
        curOrder = null;
        String url =
                SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL()
                        + "/app.action", "rwcjJfRwxxDataListAction", "getData") + "&dataListUnid=" + dataListUnid;

        RequestParams params = new RequestParams();

        List<RequestBean> extracon = new ArrayList<>();
        // Same OR-joined CONTAIN conditions as the sorted overload, built from leftValue and the
        // search text.
        if (!StringUtil.isEmpty(s) && leftValue != null) {
            for (int i = 0; i < leftValue.length; i++) {
                RequestBean xm = new RequestBean();
                xm.setConditionItemType("EXPRESSION");
                ZdryRequestBean zrb = new ZdryRequestBean();
                zrb.setCompare("CONTAIN");
                zrb.setLeftFieldType("DB");
                zrb.setLeftValue(leftValue[i]);
                zrb.setRightFieldType("CONST");
                zrb.setRightValue(s);
                xm.setExpression(zrb);
                extracon.add(xm);
                if (i != leftValue.length - 1) {
                    RequestBean or = new RequestBean();
                    or.setConditionItemType("OR");
                    extracon.add(or);
                }
            }
        }

        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        // page is read when the request is built, so callers set it first, as pull-down and search
        // do with page = 0.
        params.add("pageIndex", page + "");
        params.add("rows", "20");


        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                if (page == 0) {
                    searchingLin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    JSONArray ja = new JSONArray(jo.get("data").toString());
                    // Page 0 replaces the list; any later page appends to it.
                    if (page == 0) {
                        strList.clear();
                    }
                    for (int i = 0; i < ja.length(); i++) {
                        Gson gson = new Gson();
                        YjsrwBean sb = gson.fromJson(ja.get(i).toString(), YjsrwBean.class);
                        strList.add(sb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Rolls back a failed pull-up so that it can be retried with the same page number.
                if (page > 0) {
                    page--;
                }
                refresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                // Same rule as the sorted overload: the empty image appears only without a failure
                // and with no rows.
                if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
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

    /**
     * Database field names taken from the config's simple search list. It stays null until
     * getConfig succeeds, and while it is null searches carry no conditions.
     */
    private String[] leftValue;

    //得到搜索参数
    public void getConfig() {
        String url =
                SystemUtil.getNotIsPhoneUrl(mActivity, ((MyApplication) getApplicationContext()).getProjectURL()
                        + "/app.action", "rwcjJfRwxxDataListAction", "getConfig") + "&dataListUnid="
                        + dataListUnid;
        RequestParams params = new RequestParams();
        // The progress dialog is closed in this request's onFinish, and again by getData2's
        // onFinish if a load starts.
        showProgressDialog();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
                    // The array is sized to the simple search list, and each slot gets that
                    // entry's item name in list order.
                    leftValue = new String[sc.getContent().getSimpleSearchList().size()];

                    for (int i = 0; i < sc.getContent().getSimpleSearchList().size(); i++) {
                        leftValue[i] = sc.getContent().getSimpleSearchList().get(i).getItemName();
                    }
                    // Reads the setting_load preference, with MyApplication.isLoad as the default.
                    // When it is false, no initial load starts, and the list stays empty until the
                    // user pulls or searches.
                    boolean isLoad = (boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad);

                    if (isLoad) {
                        page = 0;
                        // The first load starts only here, after leftValue is filled, so an
                        // initial search text would already be matched against the configured
                        // fields.
                        getData2(editContent);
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

    @Override
    protected int getMainContentViewId() {

        // The layout supplies the list, loading, empty, retry, search and sort-header views that
        // initComponents looks up.
        return R.layout.activity_profession_spypjg_list2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1000 and RESULT_OK reloads from page 0 through the unsorted
        // overload, which drops any column sort.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                //刷新数据
                page = 0;
                getData2(editContent);
            }
        }
    }

}
