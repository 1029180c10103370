/*
 * Shows a pull-to-refresh, paged list of records fetched from the server. Each row can be opened
 * for detail, republished through its swipe button, or checked in edit mode for bulk deletion.
 * initComponents wires the views and adapter, then calls getConfig. getConfig loads the search
 * field names into leftValue and, if the load setting is on, fetches page 0 through getData2. The
 * rows live in strList and the checked rows in selectList. Both are changed by getData2, cxfb,
 * delete and the adapter, while isVis and page hold the edit mode and the current page.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CcipResult;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.SimpleSearch;
import com.pelnetro.wellapp.bean.WfbdBean;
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
import com.pelnetro.wellapp.utils.ToastUtil;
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
 * 下架宝贝
 */
public class XjbbListActivity extends WisdomActivity {

    private ImageView empty;
    private TextView refresh;
    private ListView listView;
    private PullToRefreshListView pullListView;

    /**
     * Rows backing the adapter, in server order. getData2 replaces them on page 0 and appends on
     * later pages, and cxfb and delete remove rows from them.
     */
    private List<WfbdBean> strList = new ArrayList<>();
    private CommonAdapter<WfbdBean> adapter;


    /**
     * Zero-based page index sent as pageIndex. Pull-down and every full reload reset it to 0, and
     * pull-up increments it before requesting.
     */
    private int page = 0;

    /**
     * Sent as dataListUnid by getConfig and getData2, so both the search config and the rows come
     * from the same list definition.
     */
    private String dataListUnid = "f11c0502e118480e847a107e7bf7a469";//数据列表unid
    /**
     * Appended as formUnid to the republish, delete and image download URLs.
     */
    private String formUnid = "A2DDDE05E5CD5EF1A9A43F97A1940A9A";//表单unid

	private LinearLayout searchingLin;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_list_mqsb;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "下架宝贝");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.edit);
        // Entering edit mode only sets isVis and redraws. convert then shows each row's checkbox
        // and locks its swipe, and the bottom bar holding the select-all and delete buttons
        // becomes visible.
        TopUtil.setOnclickListener(this, R.id.top_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVis = true;
                bottomLin.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        refresh = (TextView) findViewById(R.id.please_refresh);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
        searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
        ImageView searching = (ImageView) findViewById(R.id.searching);
        ImageUtil.display(this,searching,R.drawable.list_load);
        empty = (ImageView) findViewById(R.id.empty);
        bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
        // BOTH enables both gestures. Pulling down reloads from page 0, and pulling up fetches the
        // next page with the same search text.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The "last updated" label shows the time the pull-down started, formatted with
                // abbreviated date and time.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 0;
                getData2(editContent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData2(editContent);
            }
        });
        // Binds one WfbdBean to each recycled row. Empty view-count fields are set to "" so a
        // recycled row does not keep the previous item's text.
        adapter = new CommonAdapter<WfbdBean>(mContext, strList, R.layout.listview_item_xjbb) {
            @Override
            public void convert(ViewHolder helper, final WfbdBean item) {
                helper.setText(R.id.xxfb_xxbt, item.getXxfb_xxbt());
                helper.setText(R.id.xxfb_jg, "￥"+item.getXxfb_jg());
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
                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);
                // The checkbox listener is detached just before this. Restoring the checked state
                // from selectList therefore cannot fire a listener left over from the row's
                // earlier item and add or remove the wrong bean.
                if (selectList.contains(item)) {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.check)).setChecked(false);
                }
                // In edit mode the checkbox shows and swiping is off, so the swipe button cannot
                // act while rows are being selected. Outside edit mode the reverse holds.
                if (isVis) {
                    helper.getView(R.id.check).setVisibility(View.VISIBLE);
                    ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(false);
                } else {
                    helper.getView(R.id.check).setVisibility(View.GONE);
                    ((SwipeLayout) helper.getView(R.id.swip)).setSwipeEnabled(true);
                }

                // This swipe button republishes rather than deletes. It makes the tapped item the
                // only entry in selectList, because cxfb's success handler removes the selectList
                // rows from strList. Cancelling clears the selection again.
                helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        selectList.clear();
						selectList.add(item);
						AlertBaseHelper.showConfirm(XjbbListActivity.this, "重新发布", "确定要重新发布吗?", "确定", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
                                cxfb(item.getMq_xxfb_id());
								AlertBaseHelper.dismissAlert(XjbbListActivity.this);

							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
                                selectList.clear();
								AlertBaseHelper.dismissAlert(XjbbListActivity.this);
							}
						});
					}
				});

                ((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectList.add(item);
                        } else {
                            selectList.remove(item);
                        }
                    }
                });

                // Only the first image id is present here, because getData2 trims tpids. The
                // download URL combines the form unid, the record id and that id. A row with no
                // ids gets the default drawable.
                if (!TextUtils.isEmpty(item.getTpids())) {
                    String url =((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
                    url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down");
                    url += "&formUnid=" + formUnid + "&docUnid=" + item.getMq_xxfb_id() +"&attrType=normal&unid="+item.getTpids();
                    ImageUtil.display(XjbbListActivity.this,helper.getImageView(R.id.xxfb_tp),url);
                }else {
                    helper.getImageView(R.id.xxfb_tp).setImageResource(R.drawable.jth_head);
                }
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, XxfbCxfbActivity.class);
                // The list position counts one row ahead of the data in strList, so it is shifted
                // by 1. Request code 1000 is matched in onActivityResult to reload after the
                // detail screen returns RESULT_OK.
                i.putExtra("unid",strList.get(position - 1).getMq_xxfb_id());
                startActivityForResult(i,1000);
            }
        });
        listView.setAdapter(adapter);
        searchLin = (LinearLayout) findViewById(R.id.search_lin);
        topLin = (RelativeLayout) findViewById(R.id.top_layout);
        all = (TextView) findViewById(R.id.all);
        delete = (TextView) findViewById(R.id.delete);
        delete.setText("删除");
        // Toggles the select-all state. Selecting copies every loaded row into selectList, and
        // deselecting empties it; the adapter redraw then syncs the checkboxes.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, a tip is shown and no request goes out. Otherwise delete
                // runs only after the user confirms.
                if (selectList == null || selectList.size() == 0) {
                    AlertBaseHelper.showTip(mContext, null, "请先选择记录");
                } else {
                    AlertBaseHelper.showConfirm(mContext, "删除", "确定要删除选中项吗?", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete();
                            AlertBaseHelper.dismissAlert(mContext);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertBaseHelper.dismissAlert(mContext);
                        }
                    });
                }
            }
        });
        // Behaves like the back key in onKeyDown. The first press leaves edit mode and hides the
        // bottom bar, and a press outside edit mode finishes the activity.
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String result) {
                if (isVis) {
                    isVis = false;
                    adapter.notifyDataSetChanged();
                    bottomLin.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        getConfig();
    }

	private TextView all;//全选按钮
	/**
	 * Filled by row checkboxes, the select-all button or a single swipe tap. delete and cxfb read
	 * it to decide which rows to drop from strList, then clear it.
	 */
	private List<WfbdBean> selectList = new ArrayList<>();//选择集合
	private boolean isVis = false;//是否在编辑状态
	private LinearLayout bottomLin;//底部状态栏
    private RelativeLayout topLin;
    private LinearLayout searchLin;
    private TextView delete;
	/**
	 * Posts the record id to the republish action. On a parseable response it toasts success only
	 * when the "success" flag is true. It then drops the selectList rows from strList and clears
	 * the selection, so the republished row leaves this list.
	 */
	private void cxfb(String unid){
		String url = ((MyApplication) getApplicationContext()).getProjectURL()+"/app.action";
		url = SystemUtil.getUrl(mContext, url, "mqhd_xxfbMqXxfbDocAction", "cxfb");
		url += "&formUnid=" + formUnid;
		RequestParams params = new RequestParams();
		params.put("unid",unid);
		RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String recString = new String(responseBody, "UTF-8");
					JSONObject job = new JSONObject(recString);
					boolean s = job.getBoolean("success");
					if(s){
						ToastUtils.show(mContext, "宝贝重新发布成功");
					}
					for (int i = 0; i < selectList.size(); i++) {
						strList.remove(selectList.get(i));
					}
					selectList.clear();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}


    /**
     * Back leaves edit mode first, and only a back press outside edit mode finishes the activity.
     * All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVis) {
                isVis = false;
                adapter.notifyDataSetChanged();
                bottomLin.setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Set by getConfig from the server's simple-search items. While it is still null, getData2
     * sends no filter at all.
     */
    private String[] leftValue;//搜索字段
    private List<HistoryBean> btnList = new ArrayList<>();//搜索记录

    /**
     * Builds extracon as one CONTAIN expression per search field, joined by OR items. For example,
     * with leftValue {a, b} and name "x" the list is [a CONTAIN x, OR, b CONTAIN x]. An empty name
     * or missing leftValue sends "[]". Results are parsed into WfbdBean and merged into strList
     * according to page.
     */
    public void getData2(String name) {
        String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "mqhd_xxfbMqXxfbDataListAction",
                "getData");
        url += "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        List<RequestBean> extracon = new ArrayList<>();
        if (!StringUtil.isEmpty(name) && leftValue != null) {
            for (int i = 0; i < leftValue.length; i++) {
                RequestBean expressionBean = new RequestBean();
                expressionBean.setConditionItemType("EXPRESSION");
                ZdryRequestBean zrb = new ZdryRequestBean();
                zrb.setCompare("CONTAIN");
                zrb.setLeftFieldType("DB");
                zrb.setLeftValue(leftValue[i]);
                zrb.setRightFieldType("CONST");
                zrb.setRightValue(name);
                expressionBean.setExpression(zrb);
                extracon.add(expressionBean);
                if (i != leftValue.length - 1) {
                    RequestBean orBean = new RequestBean();
                    orBean.setConditionItemType("OR");
                    extracon.add(orBean);
                }
            }
        }
        params.add("extracon", new Gson().toJson(extracon));
        params.add("timestamp", "");
        params.add("categorycon", "");
        params.add("sortField", "");
        params.add("sortOrder", "");
        params.add("pageSize", "10");
        params.add("pageIndex", "" + page);
        params.add("rows", "20");
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                empty.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                // The loading indicator appears only for a first-page load. Pull-up loads rely on
                // the pull-to-refresh footer instead.
                if (page == 0) {
                    searchingLin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                //加载数据到list集合中
                try {
                    String recString = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
                    JSONArray ja = new JSONArray(jo.get("data").toString());
                    // A first page replaces the list, so pull-down and reloads do not duplicate
                    // rows. Later pages append.
                    if (page == 0) {
                        strList.clear();
                    }
                    for (int idx = 0; idx < ja.length(); idx++) {
                        WfbdBean sb = new Gson().fromJson((ja.get(idx)).toString(), WfbdBean.class);
                        if(!TextUtils.isEmpty(sb.getTpids())){
                            // Keeps only the first comma-separated image id, so "p1,p2" becomes
                            // "p1". convert uses it as the thumbnail.
                            sb.setTpids(sb.getTpids().split(",")[0]);
                        }
                        strList.add(sb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoes the pull-up increment, so the next pull-up asks for the same page again.
                // Page 0 is left as it is.
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
            }

            // Runs after both success and failure. It ends the refresh animation, redraws with
            // whatever strList now holds, and shows the empty image when no rows remain.
            @Override
            public void onFinish() {
                super.onFinish();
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


    /**
     * Joins the selected record ids with commas and no trailing comma, so ids p, q, r become
     * "p,q,r". The delete button only calls this with at least one row selected.
     */
    public void delete() {
        String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
        url = SystemUtil.getUrl(mActivity, url, "mqhd_xxfbMqXxfbDocAction", "deleteDoc");
        url += "&formUnid=" + formUnid;
        RequestParams params = new RequestParams();
        String unids = "";
        for (int i = 0; i < selectList.size(); i++) {
            if (i == selectList.size() - 1) {
                unids += selectList.get(i).getMq_xxfb_id();
            } else {
                unids += selectList.get(i).getMq_xxfb_id() + ",";
            }
        }
        params.put("unids", unids);
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
				showProgressDialog("正在删除中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String recString = new String(responseBody, "UTF-8");
                    CcipResult r = new Gson().fromJson(recString, CcipResult.class);
                    // The result's success field is compared as the string "true". Rows leave
                    // strList only in that case.
                    if (r != null && r.getSuccess() != null && r.getSuccess().equals("true")) {
                        AlertBaseHelper.showTip(mActivity, null, "删除成功");
                        for (int i = 0; i < selectList.size(); i++) {
                            strList.remove(selectList.get(i));
                        }
                    } else {
                        AlertBaseHelper.showTip(mActivity, null, "删除失败");
                    }
                    // The selection is cleared whether or not the server accepted the deletion, so
                    // a failed delete requires checking the rows again.
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs even when parsing threw, so the empty image reflects strList after any
                // removals.
                if (strList == null || strList.size() == 0) {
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

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    /**
     * 搜索配置信息
     */
    public void getConfig() {
        // Fetches the list's search configuration. It copies each simple-search item name, in
        // order, into leftValue for getData2's filter. The progress dialog shown before the
        // request is dismissed in onFinish on both success and failure.
        String url = SystemUtil.getNotIsPhoneUrl(mActivity, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "mqhd_xxfbMqXxfbDataListAction",
                "getConfig");
        url += "&dataListUnid=" + dataListUnid;
        RequestParams params = new RequestParams();
        showProgressDialog();
        RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String recString = new String(bytes, "UTF-8");
                    SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
                    leftValue = new String[sc.getContent().getSimpleSearchList().size()];
                    for (int y = 0; y < sc.getContent().getSimpleSearchList().size(); y++) {
                        leftValue[y] = ((SimpleSearch) sc.getContent().getSimpleSearchList().get(y)).getItemName();
                    }
                    // The first page loads automatically only when the "setting_load" preference,
                    // defaulting to MyApplication.isLoad, is true. Otherwise the list stays empty
                    // until the user pulls.
                    if ((Boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
                        page = 0;
                        getData2(editContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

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
     * Search text passed to every getData2 call. It is never reassigned in this class, so requests
     * go out with an empty extracon list.
     */
    private String editContent = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen opened by a row tap triggers a reload.
        // That reload restarts from page 0, replacing the list with fresh server data.
        if(requestCode==1000 && resultCode== Activity.RESULT_OK){
            page = 0;
            getData2(editContent);
        }
    }
}
