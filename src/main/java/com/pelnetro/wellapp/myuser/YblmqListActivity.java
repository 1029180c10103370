/*
 * Shows a paged list of handled records from the server, with pull-down reload, pull-up paging and
 * a multi-select delete mode. initComponents wires the views and adapter, then calls getConfig,
 * which fills leftValue with searchable field names and, when the "setting_load" preference is
 * true, starts the first getData2 load. getData2 sends the page index plus OR-joined CONTAIN
 * filters built from leftValue and editContent, then replaces or extends strList depending on
 * whether page is 0. isVis switches the checkbox column and bottom menu on; selectList collects
 * checked rows, which delete() sends to the server and then drops from strList.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CcipResult;
import com.pelnetro.wellapp.bean.DsbmqBean;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.SimpleSearch;
import com.pelnetro.wellapp.bean.ZdryRequestBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：已办理信息列表，支持下拉刷新、上拉加载和批量删除
 */
public class YblmqListActivity extends WisdomActivity {
    
    /**
     * Pull-to-refresh wrapper; listView below is the ListView it contains and is where the adapter
     * and item clicks are attached.
     */
    private PullToRefreshListView pullListView;
    private CommonAdapter<DsbmqBean> adapter;
    
    private ListView listView;
    private LinearLayout searchingLin;
    private ImageView searching;
    private ImageView empty;
    /**
     * Rows backing the adapter; a page-0 response clears it first, any later page appends to it.
     */
    private List<DsbmqBean> strList = new ArrayList<DsbmqBean>();
    /**
     * Rows checked in edit mode; contains and remove match items by DsbmqBean equality, so the
     * same objects held in strList must be stored here.
     */
    private List<DsbmqBean> selectList = new ArrayList<DsbmqBean>();
    
    private LinearLayout searchLin;
    private RelativeLayout topLin;
    private TextView refresh;
    private TextView all;
    private TextView delete;
    /**
     * Zero-based page index sent as pageIndex; pull-up raises it before requesting and a failed
     * request lowers it again so the same page is asked for next time.
     */
    private int page = 0;
    private LinearLayout bottomLin;
    /**
     * Sent as dataListUnid on both the list and the config requests.
     */
    private String dataListUnid = "f589edbbc981465da8af01c3f34fab98";
    /**
     * Sent as formUnid on the delete request.
     */
    private String formUnid = "9768AF2E0E879317E81E8F0396A59439";
    /**
     * Edit-mode flag: while true, rows show checkboxes and the bottom menu with select-all and
     * delete is visible.
     */
    private boolean isVis = false;
    /**
     * Field names filled by getConfig; while null, getData2 adds no filter expressions.
     */
    private String[] leftValue;
    /**
     * Search text handed to every getData2 call; nothing in this class assigns it, so it stays
     * empty and the filter list sent is empty.
     */
    private String editContent = "";
    private List<HistoryBean> btnList = new ArrayList<HistoryBean>();
   
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_list_mqsb2;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "已办理信息");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.edit);
        // The right title button enters edit mode; notifyDataSetChanged makes convert run again so
        // every visible row shows its checkbox.
        TopUtil.setOnclickListener(this, R.id.top_right_title, new OnClickListener() {
            @Override
            public void onClick(View v) {
                isVis = true;
                bottomLin.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        refresh = (TextView)findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView)findViewById(R.id.list_view);
        searchingLin = (LinearLayout)findViewById(R.id.seaching_lin);
        searching = (ImageView)findViewById(R.id.searching);
        ImageUtil.display(this, searching, R.drawable.list_load);
        empty = (ImageView)findViewById(R.id.empty);
        bottomLin = (LinearLayout)findViewById(R.id.bottom_menu);
        // BOTH enables the pull-down and pull-up callbacks below.
        pullListView.setMode(Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    // Stamps the pull header with the current date and time before reloading from
                    // the first page.
                    String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel   
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Do work to refresh the list here.  
                    page = 0;
                    getData2(editContent);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-up asks for the next page; onFailure in getData2 undoes this increment.
                    page++;
                    getData2(editContent);
            }
        });
        // Binds each DsbmqBean in strList to a row; convert runs for every row shown, including
        // recycled views, so all row state is set here each time.
        adapter = new CommonAdapter<DsbmqBean>(mContext, strList,R.layout.listview_item_dsbmq) {
            @Override
            public void convert(final ViewHolder helper, final DsbmqBean item) {
                helper.setText(R.id.sj_title, "处理时间：");
                helper.setText(R.id.mqsb_mqms, item.getMqsb_mqms());
                helper.setText(R.id.mqsb_cjlx, item.getMqsb_mqlx_cn_());
                // The time field is only written when the record carries a non-empty handling
                // time.
                if (!TextUtils.isEmpty(item.getMqsb_clsj())) {
                    helper.setText(R.id.mqsb_sj, item.getMqsb_clsj());
                }
                ((CheckBox)helper.getView(R.id.check)).setVisibility(View.VISIBLE);
                // The checkbox state is taken from selectList on each bind, so a recycled row
                // reflects the item it now shows rather than the previous one.
                if (selectList.contains(item)) {
                    ((CheckBox)helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox)helper.getView(R.id.check)).setChecked(false);
                }
                // Checkboxes are shown only in edit mode, even though the line above made them
                // visible.
                if (isVis) {
                    helper.getView(R.id.check).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.check).setVisibility(View.GONE);
                }
                ((CheckBox)helper.getView(R.id.check)).setOnCheckedChangeListener(new OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,  boolean arg1) {
                        if (arg1) {
                            selectList.add(item);
                        } else {
                            selectList.remove(item);
                        }
                    }
                });
            }
        };
        
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                Intent toMqsbDetail = new Intent(mContext,MqsbOnlyReadActivity.class);
                // The position is reduced by one because the pull-to-refresh list counts its
                // header as the first row; e.g. tapping the first record gives position 1 and
                // reads strList index 0.
                toMqsbDetail.putExtra("unid", strList.get(arg2-1).getMq_mqsb_id());
                // Opens the read-only detail screen with the record id and an extra "ycllist" of
                // "1".
                toMqsbDetail.putExtra("ycllist", "1");
                startActivity(toMqsbDetail);
            }
        });
        listView.setAdapter(adapter);
        searchLin = (LinearLayout)findViewById(R.id.search_lin);
        topLin = (RelativeLayout) findViewById(R.id.top_layout);
        all = (TextView)findViewById(R.id.all);
        delete = (TextView)findViewById(R.id.delete);
        all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles its own selected state: when selected, selectList becomes a
                // copy of all rows loaded so far; when cleared, selectList is emptied; either way
                // the rows are redrawn to match.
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
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked only a tip is shown; otherwise a confirm dialog appears and
                // its OK button runs delete() before closing the dialog.
                if (selectList == null || selectList.size() == 0) {
                    AlertBaseHelper.showTip(mContext, null,"请先选择记录");
                    return;
                }
                AlertBaseHelper.showConfirm(mContext, "删除",
                        "确定要删除选中项吗?", "确定", "取消", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                delete();
                                AlertBaseHelper.dismissAlert(mContext);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AlertBaseHelper.dismissAlert(mContext);
                            }
                        });
            }
        });
        // The title-bar back action mirrors onKeyDown: it leaves edit mode when it is on,
        // otherwise closes the screen.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String str) {
                if (isVis) {
                    isVis = false;
                    adapter.notifyDataSetChanged();
                    bottomLin.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        // Loading starts here: the config request must finish before getData2 can build filters
        // from leftValue.
        getConfig();
    }
    
    @Override
    protected void initData() {
        
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and returns false; other keys go to the default handling
        // and return its result.
        boolean isResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isVis) {
                isVis = false;
                adapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            isResult = super.onKeyDown(keyCode, event);
        }
        return isResult;
    }
     
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A result with request code 1000 and RESULT_OK reloads the list from the first page.
        if(requestCode == 1000) {
            if(resultCode == Activity.RESULT_OK) {
                page = 0;
                getData2(editContent);
            }
        }
    }
    
    /**
     * Requests one page of records; e.g. with leftValue {"a","b"} and condition "x" the filter
     * list is [a CONTAIN x, OR, b CONTAIN x], while an empty condition or a null leftValue sends
     * "[]".
     */
    public void getData2(String condition) {
        String url = SystemUtil.getNotIsPhoneUrl(mContext,
                ((MyApplication)getApplicationContext()).getProjectURL() + "/app.action",
                "mqhd_mqsbMqMqsbDataListAction", "getData");
        url += "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        List<RequestBean> extracon = new ArrayList<RequestBean>();
        if (!StringUtil.isEmpty(condition) && leftValue != null) {
            for (int i=0;i<leftValue.length;i++) {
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
                // An OR item goes between expressions but not after the last one, so n field names
                // give n expressions and n-1 ORs.
                if (i!=leftValue.length-1) {
                    RequestBean or = new RequestBean();
                    or.setConditionItemType("OR");
                    extracon.add(or);
                } 
            }
        }
        // The filter list is sent on every request, serialized by Gson.
        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        // page is sent as the zero-based pageIndex.
        params.add("pageIndex", page + "");
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url, params,
            new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                    // Rolls back the pull-up increment so page keeps pointing at the last page
                    // that loaded; page 0 stays at 0.
                    if (page > 0) {
                        page--;
                    }
                    // The refresh hint shown on failure also stops onFinish from showing the empty
                    // image.
                    refresh.setVisibility(View.VISIBLE);
                }
    
                @Override
                public void onStart() {
                    super.onStart();
                    empty.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    // The loading indicator appears only for a first-page load; paging relies on
                    // the pull footer animation.
                    if (page == 0) {
                        searchingLin.setVisibility(View.VISIBLE);
                    }
                }
    
                @Override
                public void onSuccess(final int statusCode, final Header[] headers,
                    final byte[] responseBody) {
                    try {
                        String recString = new String(responseBody, "UTF-8");
                        final JSONObject jo = new JSONObject(recString);
                        // The response is expected to have a "data" array of records, each parsed
                        // with Gson into a DsbmqBean.
                        final JSONArray ja = new JSONArray(jo.get("data").toString());
                        // A first-page response replaces the list; later pages append, so strList
                        // holds every page loaded so far.
                        if (page == 0) {
                            strList.clear();
                        }
                        for (int i=0;i < ja.length(); i ++ ) {
                            DsbmqBean sb = new Gson().fromJson(ja.get(i).toString(),
                                    DsbmqBean.class);
                            strList.add(sb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    
                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success and failure alike: it stops the pull animation,
                    // redraws, closes any progress dialog such as the one getConfig opened, and
                    // decides between the empty image and the list.
                    pullListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    dismissProgressDialog();
                    // The empty image appears only when no failure hint is shown and no rows are
                    // loaded.
                    if(refresh.getVisibility() != View.VISIBLE && (strList == null|| strList.size() == 0)) {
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
     * Deletes the checked records on the server; their ids are joined with commas, e.g. three
     * items with ids A, B, C give unids "A,B,C".
     */
    public void delete() {
        String url = ((MyApplication)getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mActivity, url, 
                "mqhd_mqsbMqMqsbDocAction", "deleteDoc");
        url += "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        String unids = "";
        for(int i = 0;i < selectList.size();i++) {
            if (i == selectList.size()-1) {
                unids += selectList.get(i).getMq_mqsb_id();
            } else {
                unids += selectList.get(i).getMq_mqsb_id() + ",";
            }
        }
        params.put("unids", unids);
        RequestUtil.asyncRequest(mActivity, url,
            params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                }
                @Override
                public void onStart() {
                    super.onStart();
                    // A progress dialog covers the request and is closed in onFinish.
                    showProgressDialog("正在删除中...");
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                    try {
                        String recString = new String(responseBody, "UTF-8");
                        CcipResult r = new Gson().fromJson(recString, CcipResult.class);
                        // The success tip appears only when the result's success field is the
                        // string "true".
                        if(r.getSuccess() != null && r.getSuccess().equals("true")) {
                            AlertBaseHelper.showTip(mActivity, null, "删除成功");
                        }
                        // The checked items are removed from strList and selectList is emptied
                        // whatever the success value, then the rows are redrawn.
                        for(int i=0;i< selectList.size();i++) {
                            strList.remove(selectList.get(i));
                        }
                        selectList.clear();
                        adapter.notifyDataSetChanged();
                    } catch(UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Shows the empty image once the deletion leaves no rows.
                    if(strList == null || strList.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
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
     * Fetches the list's search configuration and stores the item name of each simple-search entry
     * in leftValue, in the order returned.
     */
    public void getConfig() {
        String url = SystemUtil.getNotIsPhoneUrl(mActivity, 
                ((MyApplication)getApplicationContext()).getProjectURL() + "/app.action",
                "mqhd_mqsbMqMqsbDataListAction", "getConfig");
        url += "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        // This dialog is closed in this request's onFinish; the getData2 request started in
        // onSuccess closes any dialog again in its own onFinish.
        showProgressDialog();
        RequestUtil.asyncRequest(mActivity, url, params,
            new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                }
    
                @Override
                public void onStart() {
                    super.onStart();
                }
    
                @Override
                public void onSuccess(final int statusCode, final Header[] headers,
                    final byte[] responseBody) {
                    try {
                        String recString = new String(responseBody, "UTF-8");
                        SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
                        leftValue = new String[sc.getContent().getSimpleSearchList().size()];
                        for(int i=0;i<sc.getContent().getSimpleSearchList().size();i++) {
                            leftValue[i] = ((SimpleSearch) sc.getContent().getSimpleSearchList().get(i)).getItemName(); 
                        }
                        // The "setting_load" preference, defaulting to MyApplication.isLoad,
                        // decides whether the first page loads at once; when false the list stays
                        // empty until the user pulls.
                        boolean isLoad = (Boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad);
                        if (isLoad) {
                            page = 0;
                            getData2(editContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
}
