/*
 * Lets the user pick one grid record from a paged, searchable server list, and returns its wgmc
 * and wgbh values to the caller through setResult. initComponents wires up the list,
 * pull-to-refresh and a search panel, then calls getConfig. getConfig fetches the searchable field
 * names into leftValue and, when the setting_load preference is on, requests the first page.
 * getData2 builds an OR-joined CONTAIN filter over those fields, and its handler appends rows to
 * strList, the list the adapter displays. Every refresh path shares the page field: 0 means a
 * fresh load that clears strList, and higher values append to it.
 */
package com.pelnetro.wellapp.office;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.pelnetro.wellapp.bean.SimpleSearch;
import com.pelnetro.wellapp.bean.WgjbxxBean;
import com.pelnetro.wellapp.bean.ZdryRequestBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnGetDataListener;
import com.pelnetro.wellapp.manager.OnMyClickListener;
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
 * 功能：选择网格页面
 *
 */
public class WgbhActivity extends WisdomActivity {
    private CommonAdapter<WgjbxxBean> adapter;
    private LinearLayout bottomLin, searchingLin, searchLin;
    private RelativeLayout topLin;
    private TextView all, delete, refresh, searching, empty;
    /**
     * Rows shown by the adapter; cleared in getData2's onStart when page is 0, and appended to in
     * onSuccess.
     */
    private List<WgjbxxBean> strList = new ArrayList<>();
    /**
     * Checked rows, filled by the row checkboxes or the all toggle; membership is tested with
     * contains, so it depends on WgjbxxBean.equals.
     */
    private List<WgjbxxBean> selectList = new ArrayList<>();
    /**
     * Zero-based page index sent as pageIndex; pull-up raises it before the request, and a failed
     * request lowers it again but never below 0.
     */
    private int page = 0;
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Names the server-side data list for both the config request and the data request.
     */
    private String dataListUnid = "e868c9537a3048f0a3bfcfa5cef2d4e6";
    /**
     * When true, rows show their checkboxes and the top-bar click hides them instead of closing
     * the screen.
     */
    private boolean isVis = false;
    /**
     * Field names that getData2 searches; while this is null, no filter is sent.
     */
    private String[] leftValue;
    /**
     * Last search text, reused by pull-down and pull-up so that paging keeps the current filter.
     */
    private String editContent = "";
    private List<HistoryBean> btnList = new ArrayList<>();

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_profession_spypjg_xcjl;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "选择网格");
        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        searching = (TextView) findViewById(R.id.searching);
        Animation rIn = AnimationUtils.loadAnimation(this, R.anim.roating);
        searching.startAnimation(rIn);
        empty = (TextView) findViewById(R.id.empty);
        bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
        bottomLin.setVisibility(View.GONE);
        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Resetting to 0 makes onStart clear strList before the reload, so rows are not
                // duplicated.
                page = 0;
                getData2(editContent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced first so the request asks for the next page; onFailure rolls it back.
                page++;
                getData2(editContent);
            }
        });
        adapter = new CommonAdapter<WgjbxxBean>(mContext, strList, R.layout.listview_item_zwgk) {
            @Override
            public void convert(ViewHolder helper, final WgjbxxBean item) {
                // Shows the name, the code that is also returned as wgbh, and the parent grid
                // text.
                helper.setText(R.id.name, item.getWgjbxx_wgmc());
                helper.setText(R.id.time, item.getWgjbxx_wgbm());
                helper.setText(R.id.type, item.getWgjbxx_sjwg());
                ((CheckBox) helper.getView(R.id.check)).setVisibility(View.GONE);
                // Checked state comes from selectList, so a recycled row view shows the right mark
                // for its new item.
                if (selectList.contains(item)) {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(false);
                }
                if (isVis) {
                    helper.getView(R.id.check).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.check).setVisibility(View.GONE);
                }

                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            selectList.add(item);
                        } else {
                            selectList.remove(item);
                        }
                    }
                });
            }

        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header row
                Intent i = new Intent();
                i.putExtra("wgmc", strList.get(position - 1).getWgjbxx_wgmc());
                i.putExtra("wgbh", strList.get(position - 1).getWgjbxx_wgbm());
                // RESULT_OK plus the wgmc and wgbh extras let the starting activity read the
                // choice in onActivityResult.
                setResult(RESULT_OK, i);
                finish();
            }
        });
        listView.setAdapter(adapter);
        searchLin = (LinearLayout) findViewById(R.id.search_lin);
        topLin = (RelativeLayout) findViewById(R.id.top_layout);
        all = (TextView) findViewById(R.id.all);
        delete = (TextView) findViewById(R.id.delete);

        // The only panel entry, so position 0 in the click handler below always means search.
        HistoryBean buttonBean = new HistoryBean();
        buttonBean.setPicture("icon_search_action_panel");
        buttonBean.setName("搜索");
        btnList.add(buttonBean);

        // The first listener handles panel clicks; the second receives the search bar's button
        // label in values[0] and the typed text in values[1].
        init(btnList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 swaps the title bar for the search bar; the panel is dismissed
                // whatever was clicked.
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
            public void run(String... values) {
                // Stored even on cancel, so later pull refreshes keep filtering by this text.
                editContent = values[1];
                // The cancel label hides the search bar again; any other label runs a fresh search
                // from page 0.
                if (values[0].equals("取消")) {
                    searchLin.setVisibility(View.GONE);
                    topLin.setVisibility(View.VISIBLE);
                } else {
                    page = 0;
                    getData2(editContent);
                }
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all button toggles its own selected state: selected copies every loaded row
                // into selectList, and unselected empties it.
                all.setSelected(!all.isSelected());
                if (all.isSelected()) {
                    selectList.clear();
                    selectList.addAll(strList);
                    adapter.notifyDataSetChanged();
                } else {
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        setVisiable(true);
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String text) {
                // In checkbox mode the top-bar click only leaves that mode; otherwise it closes
                // the screen without a result.
                if (isVis) {
                    isVis = false;
                    adapter.notifyDataSetChanged();
                    bottomLin.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        // The config has to arrive first, because its success handler fills leftValue and then
        // starts the first data request.
        getConfig();
    }

    /**
     * Requests one page of the data list filtered by condition; the handler fills strList and
     * switches between the loading, empty and retry views.
     */
    public void getData2(String condition) {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) this.getApplicationContext()).getProjectURL() + "/app.action", "appDataListAction", "getData") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();

        // search condition: OR of "field CONTAIN condition" over every configured field
        List<RequestBean> extracon = new ArrayList<>();
        // With condition "ab" and fields [f1, f2], this builds [f1 CONTAIN ab, OR, f2 CONTAIN ab];
        // an empty condition or a missing config gives an empty list.
        if (!StringUtil.isEmpty(condition) && leftValue != null) {
            for (int i = 0; i < leftValue.length; i++) {
                RequestBean xm = new RequestBean();
                xm.setConditionItemType("EXPRESSION");
                ZdryRequestBean zrb = new ZdryRequestBean();
                zrb.setCompare("CONTAIN");
                zrb.setLeftFieldType("DB");
                zrb.setLeftValue(leftValue[i]);
                zrb.setRightFieldType("CONST");
                zrb.setRightValue(condition);
                xm.setExpression(zrb);
                extracon.add(xm);

                // OR items go only between expressions, so three fields give five items and none
                // trail the last one.
                if (i != leftValue.length - 1) {
                    RequestBean or = new RequestBean();
                    or.setConditionItemType("OR");
                    extracon.add(or);
                }
            }
        }
        // The filter list is sent as JSON, and an empty list is sent as [].
        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        params.add("pageIndex", page + "");
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        empty.setVisibility(View.GONE);
                        refresh.setVisibility(View.GONE);
                        // Only a fresh load clears the list and shows the spinner; a next-page
                        // load keeps the current rows on screen.
                        if (page == 0) {
                            strList.clear();
                            adapter.notifyDataSetChanged();
                            searchingLin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        try {
                            String recString = new String(
                                    responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // Each element of the data array is parsed into a WgjbxxBean and
                            // appended, so a next page adds to the rows already shown.
                            JSONArray ja = new JSONArray(jo.get("data").toString());
                            for (int i = 0; i < ja.length(); i++) {
                                WgjbxxBean sb = new Gson().fromJson(ja.get(i).toString(), WgjbxxBean.class);
                                WgbhActivity.this.strList.add(sb);
                            }
                        } catch (Exception e) {
                            // Decoding or parsing errors are only logged; rows appended before the
                            // failing element stay in strList.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // Undoes the pull-up increment so that the next pull-up retries the same
                        // page.
                        if (page > 0) {
                            page--;
                        }
                        // The visible retry prompt also tells onFinish not to show the empty view.
                        refresh.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure: ends the pull animation, redraws
                        // the rows and closes any progress dialog.
                        pullListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        dismissProgressDialog();
                        // The empty view shows only when no rows are loaded and no failure prompt
                        // is visible.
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
     * Fetches the simple-search field list for the same data list, stores each item name in
     * leftValue, then loads page 0 if the setting_load preference is true.
     */
    public void getConfig() {
        String url = SystemUtil.getNotIsPhoneUrl(mActivity, ((MyApplication) this.getApplicationContext()).getProjectURL() + "/app.action", "zygzSyjGznrDataListAction", "getConfig") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        // Dismissed in this handler's onFinish; getData2's onFinish also dismisses it if the first
        // data load finishes later.
        showProgressDialog();
        RequestUtil.asyncRequest(mActivity, url,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        try {
                            String recString = new String(
                                    responseBody, "UTF-8");
                            SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
                            // leftValue gets one slot per simpleSearchList entry, so a config with
                            // three items gives three searched fields.
                            leftValue = new String[sc.getContent().getSimpleSearchList().size()];
                            for (int i = 0; i < sc.getContent().getSimpleSearchList().size(); i++) {
                                leftValue[i] = sc.getContent().getSimpleSearchList().get(i).getItemName();
                            }
                            // The preference defaults to MyApplication.isLoad, and the cast
                            // expects a Boolean to be stored under this key.
                            if ((boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
                                page = 0;
                                getData2(editContent);
                            }
                        } catch (Exception e) {
                            // On any exception the automatic first load is skipped, so the list
                            // stays empty until the user pulls or searches.
                            e.printStackTrace();
                        }
                    }

                    // A failed config request leaves leftValue unchanged and starts no data load.
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody,
                                          Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog opened before the request, on both success and
                        // failure.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                });
    }
}
