/*
 * Shows the signed-in user's own published listings in a pull-to-refresh list that is fetched from
 * the server a page at a time, and lets the user open, take down or mark as sold each listing.
 * initData calls getConfig, which fills leftValue with the searchable field names and then, if the
 * setting_load preference is true, calls getData2 for page 0. getData2 sends the page index plus
 * OR-joined search conditions, then rebuilds or extends strList, and its onFinish refreshes the
 * adapter and the empty and loading views. The take-down, sold and returning-editor paths all
 * reset page to 0 and call getData2 again, so page, strList and editContent are shared by every
 * request here.
 */
package com.pelnetro.wellapp.myuser;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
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
import com.pelnetro.wellapp.bean.CcipResult;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.WfbdBean;
import com.pelnetro.wellapp.bean.ZdryRequestBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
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

public class WfbdListActivity extends WisdomActivity {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ImageView empty;
    private TextView refresh;
    private LinearLayout searchingLin;
    private CommonAdapter<WfbdBean> adapter;
    private List<WfbdBean> strList = new ArrayList<WfbdBean>();
    /**
     * Zero-based; pull-up adds one before loading and a failed load subtracts it again, so it
     * never goes below 0.
     */
    private int page = 0;//搜索列表的page
    /**
     * Appended as the dataListUnid query parameter to every server request made here.
     */
    private String dataListUnid = "e312441844774415bcbb8d59b177106a";
    /**
     * Used only in the image download URL built for each row.
     */
    private String formUnid="A2DDDE05E5CD5EF1A9A43F97A1940A9A";
    /**
     * Search text passed to every getData2 call; nothing in this class assigns it, so it stays
     * empty.
     */
    private String editContent = "";
    /**
     * Stays null until getConfig parses its reply; getData2 checks for null before building
     * conditions.
     */
    private String[] leftValue;//查询服务相关组件中的simplesearchlist的itemname字段的数组

    /**
     * Sets up the title bar, the pull-to-refresh list and the row adapter; no data is loaded here,
     * which is left to initData.
     */
    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "我发布的");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.xjbb);
        // The right title button opens XjbbListActivity with a plain startActivity, so nothing
        // here reloads when that screen returns.
        TopUtil.setOnclickListener(this, R.id.top_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent yxjbbIntent = new Intent(WfbdListActivity.this, XjbbListActivity.class);
                startActivity(yxjbbIntent);
            }
        });
        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) this.findViewById(R.id.list_view);
        searchingLin = (LinearLayout) this.findViewById(R.id.seaching_lin);
        ImageUtil.display(this, (ImageView) this.findViewById(R.id.searching), R.drawable.list_load);
        empty = (ImageView) this.findViewById(R.id.empty);
        // BOTH enables pull-down to reload from the first page and pull-up to append the next
        // page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the header's last-updated label to the current date and time in abbreviated
                // form.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset to the first page so that onSuccess clears strList before adding rows.
                page = 0;

                getData2(editContent);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; if the request fails, onFailure undoes this.
                page++;
                getData2(editContent);
            }
        });
        // Binds each WfbdBean in strList to a row; because row views are reused, every branch
        // below sets a value, including empty text or the default image.
        adapter = new CommonAdapter<WfbdBean>(mContext, strList, R.layout.listview_item_wfbd_zy) {
            @Override
            public void convert(final ViewHolder helper, final WfbdBean item) {
                helper.setText(R.id.xxfb_xxbt, item.getXxfb_xxbt());
                // The price is shown with a currency sign in front, so a price of 25 becomes ￥25.
                helper.setText(R.id.xxfb_jg, "￥" + item.getXxfb_jg());
                // Empty values become "" so a reused row does not keep the previous item's text.
                if(!TextUtils.isEmpty(item.getXxfb_llrc())){
                    helper.setText(R.id.xxfb_ll, item.getXxfb_llrc());
                }else{
                    helper.setText(R.id.xxfb_ll, "");
                }
                if(!TextUtils.isEmpty(item.getXxfb_scrc())){
                    helper.setText(R.id.xxfb_xm, item.getXxfb_scrc());
                }else{
                    helper.setText(R.id.xxfb_xm, "");
                }
                //加载图片
                if(!TextUtils.isEmpty(item.getTpids())){
                    // getData2 has already cut tpids to its first id, so a row loads at most one
                    // picture, found by the listing id and that picture id.
                    String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
                    url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down") +
                            "&formUnid=" + formUnid + "&docUnid=" + item.getMq_xxfb_id() + "&attrType=normal&unid="+item.getTpids();
                    ImageUtil.display(WfbdListActivity.this, helper.getImageView(R.id.xxfb_tp), url);
                }else {
                    // With no picture id the default drawable is set, which also replaces any
                    // image left on a reused row.
                    helper.getImageView(R.id.xxfb_tp).setImageResource(R.drawable.jth_head);
                }
                //内容跳转详情

                helper.getView(R.id.lin_rw).setOnClickListener(new View.OnClickListener() {
                    // Tapping the row body and tapping tv_bj start the same screen with the same
                    // extras and request code 1000, so onActivityResult reloads after either one.
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, XxfbCxfbActivity.class);
                        i.putExtra("unid", item.getMq_xxfb_id());
                        i.putExtra("wfbdlist", "1");
                        startActivityForResult(i, 1000);
                    }
                });
                helper.getView(R.id.tv_bj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, XxfbCxfbActivity.class);
                        i.putExtra("unid", item.getMq_xxfb_id());
                        i.putExtra("wfbdlist", "1");
                        startActivityForResult(i, 1000);
                    }
                });
                helper.getView(R.id.tv_xj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the listing down only after the user confirms; cancel just closes
                        // the dialog.
                        AlertBaseHelper.showConfirm(WfbdListActivity.this, "温馨提示", "确定要下架该宝贝信息吗?", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id is read from strList at the row's current position at
                                // confirm time, not from the item captured when the row was bound.
                                xjbb(strList.get(helper.getPosition()).getMq_xxfb_id());
                                AlertBaseHelper.dismissAlert(WfbdListActivity.this);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertBaseHelper.dismissAlert(WfbdListActivity.this);
                            }
                        });

                    }
                });
                //卖出
                helper.getView(R.id.tv_mc).setOnClickListener(new View.OnClickListener() {
                    // Marks the listing as sold after confirmation, the same way the take-down
                    // button works.
                    @Override
                    public void onClick(View v) {
                        AlertBaseHelper.showConfirm(WfbdListActivity.this, "温馨提示", "确定该宝贝信息已卖出吗?", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mcbb(strList.get(helper.getPosition()).getMq_xxfb_id());
                                AlertBaseHelper.dismissAlert(WfbdListActivity.this);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertBaseHelper.dismissAlert(WfbdListActivity.this);
                            }
                        });
                    }
                });

            }
        };

        // The adapter holds the strList reference, so getData2 changes that list in place and only
        // needs to call notifyDataSetChanged.
        listView.setAdapter(adapter);
    }

    /**
     * Layout used by the base activity; it must contain every view id looked up in initComponents.
     */
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_wfbd_list2;

    }

    /**
     * Loading starts with the search configuration because getData2 needs leftValue before it can
     * build conditions.
     */
    @Override
    protected void initData() {
        getConfig();
    }
    /*
    卖出
     */
    public void mcbb(String docUnid) {
        // Sends a mark-as-sold request for one listing id; on a "true" success reply it shows a
        // toast and reloads the list from page 0.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mActivity, url, "mqhd_xxfbMqXxfbDataListAction", "mcbb") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        params.put("unid", docUnid);
        // The progress dialog opens in onStart and closes in onFinish, so it closes however the
        // request ends.
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("宝贝信息更新中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Reads the body as UTF-8 JSON into CcipResult; a parse error is caught and
                    // printed, and the list is not reloaded.
                    String recString = new String(responseBody, "UTF-8");
                    CcipResult r = new Gson().fromJson(recString, CcipResult.class);
                    // Success is only the string "true"; a missing or other value skips the toast
                    // and the reload.
                    if (r.getSuccess() != null && r.getSuccess().equals("true")) {
                        ToastUtil.showShortToast(mActivity, "宝贝卖出成功");
                        // Goes back to the first page so the reloaded list replaces the old rows
                        // instead of appending to them.
                        page = 0;
                        getData2(editContent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onFinish() {
                // Closes the dialog on success and on failure alike; other outcomes show nothing
                // else to the user.
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Takes one listing down and, on a "true" reply, reloads from page 0; apart from the action
     * name sent and the texts shown, it works the same as mcbb.
     */
    public void xjbb(String docUnid) {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mActivity, url, "mqhd_xxfbMqXxfbDataListAction", "xjbb") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        params.put("unid", docUnid);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("下架宝贝中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String recString = new String(responseBody, "UTF-8");
                    CcipResult r = new Gson().fromJson(recString, CcipResult.class);
                    // Only an exact "true" counts as success; anything else leaves the list
                    // unchanged.
                    if (r.getSuccess() != null && r.getSuccess().equals("true")) {
                        ToastUtil.showShortToast(mActivity, "宝贝下架成功");
                        page = 0;
                        getData2(editContent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Loads one page of listings. With a non-empty condition and a loaded leftValue it builds one
     * CONTAIN expression per field, joined by OR items. For three fields that gives EXPR, OR,
     * EXPR, OR, EXPR, five items in all. With an empty condition, as editContent holds here,
     * extracon is sent as an empty JSON array.
     */
    public void getData2(final String condition) {

        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(mContext, url, "mqhd_xxfbMqXxfbDataListAction", "getData") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        List<RequestBean> extracon = new ArrayList<RequestBean>();
        if(!StringUtil.isEmpty(condition) && leftValue != null){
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
                // Adds OR only between expressions, so there is none after the last field.
                if (i != leftValue.length - 1) {
                    RequestBean or = new RequestBean();
                    or.setConditionItemType("OR");
                    extracon.add(or);
                }
            }
        }

        // The list is sent as a JSON string, together with empty timestamp, category and sort
        // fields.
        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        // pageIndex carries the zero-based page; pageSize 10 and rows 20 are sent on every call.
        params.add("pageIndex", page + "");
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                // The full-screen loading view is shown only for a first-page load; a pull-up
                // relies on the list footer instead.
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
                    // Page 0 replaces the list, and later pages append to it. The clear happens
                    // only after the reply has been read and its data array parsed, so a reply
                    // that fails to parse before that point leaves the old rows in place.
                    if (page == 0) {
                        strList.clear();
                    }
                    for (int i = 0; i < ja.length(); i++) {
                        WfbdBean sb = new Gson().fromJson(ja.get(i).toString(), WfbdBean.class);
                        if(!TextUtils.isEmpty(sb.getTpids())){
                            // Keeps only the first of the comma-separated picture ids, so "a,b,c"
                            // becomes "a", which convert then uses for the row image.
                            sb.setTpids(sb.getTpids().split(",")[0]);
                        }
                        strList.add(sb);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure: it stops the refresh animation, redraws the rows
                // and decides whether to show the empty image.
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                // The empty image appears when no rows are left, for example when page 0 came back
                // with an empty data array.
                if (strList == null || strList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                searchingLin.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Undoes the page++ from pull-up so that the next pull asks for the same page
                // again; page 0 is left as it is.
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(mActivity, "加载失败，请稍后重试");
            }
        });
    }

    /*
    * 取得查询服务相关组件配置
    */
    public void getConfig() {
        // Fetches the search configuration and stores the itemName of each simpleSearchList entry
        // in leftValue, in order.
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getNotIsPhoneUrl(mActivity, url, "mqhd_xxfbMqXxfbDataListAction", "getConfig") + "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        // The dialog opens before the request is queued and closes in onFinish.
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
                    // If content or simpleSearchList is missing, the exception is caught and
                    // leftValue stays as it was, null on first load, so getData2 adds no
                    // conditions.
                    leftValue = new String[sc.getContent().getSimpleSearchList().size()];
                    for (int i = 0; i < sc.getContent().getSimpleSearchList().size(); i++) {
                        leftValue[i] = sc.getContent().getSimpleSearchList().get(i).getItemName();
                    }

                    // The list is loaded automatically only when the stored setting_load flag,
                    // which defaults to MyApplication.isLoad, is true; otherwise it waits for a
                    // pull.
                    if ((boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
                        page = 0;
                        getData2(editContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * Request code 1000 is used by the row, the edit button and getXxfb; any RESULT_OK return from
     * them reloads the list from page 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == mContext.RESULT_OK) {
            page = 0;
            getData2(editContent);
        }

    }

    /**
     * 开始信息发布
     *
     * @param v
     */
    public void getXxfb(View v) {
        // Opens the new-listing screen with request code 1000, so a successful post refreshes this
        // list on return.
        Intent myInfoIt = new Intent(WfbdListActivity.this, XxfbAddActivity.class);
        startActivityForResult(myInfoIt, 1000);
    }

}
