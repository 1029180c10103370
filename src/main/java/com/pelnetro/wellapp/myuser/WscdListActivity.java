/*
 * Shows the user's favourited items as a paged list fetched from the server, and lets the user
 * select items in an edit mode and remove them from favourites. initComponents wires the views,
 * adapter and listeners, then calls getConfig. getConfig loads the searchable field names into
 * leftValue and, if the setting_load preference allows, requests page 0 through getData2. getData2
 * adds the results to strList, which is the adapter's data, and delete sends the ids in selectList
 * to the server. The fields page, isVis, strList and selectList are shared by the pull-to-refresh
 * callbacks, the adapter rows, the edit-mode controls and the network handlers.
 */
package com.pelnetro.wellapp.myuser;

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
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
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

public class WscdListActivity extends WisdomActivity {
	private LinearLayout searchLin;
	/**
	 * Field names filled by getConfig and used as the left side of each CONTAIN search condition;
	 * while it is still null, getData2 sends no conditions.
	 */
	private String[] leftValue;
	private RelativeLayout topLin;
	private TextView all, delete;//删除
	private TextView refresh;
	private LinearLayout searchingLin;
	private ImageView empty;
	/**
	 * Backing list of the adapter; it is cleared only when page 0 loads, and later pages are
	 * appended to it.
	 */
	private List<WfbdBean> strList = new ArrayList<>();
	/**
	 * Items whose checkbox is ticked; the row listeners, the select-all button and delete all
	 * share this list.
	 */
	private List<WfbdBean> selectList = new ArrayList<>();
	private LinearLayout bottomLin;
	private ListView listView;
	private CommonAdapter<WfbdBean> adapter;
	/**
	 * Zero-based page index sent as pageIndex; pull-up raises it before the request, and a failed
	 * request lowers it again.
	 */
	private int page = 0;
	private PullToRefreshListView pullListView;
	private String dataListUnid = "c81d6e78830c44d695419e3b081f5e4c";
	private String formUnid = "A2DDDE05E5CD5EF1A9A43F97A1940A9A";
	/**
	 * Edit-mode flag; it decides whether row checkboxes are shown and whether back leaves edit
	 * mode or closes the screen.
	 */
	private boolean isVis = false;
	/**
	 * Search text passed to every getData2 call; when it is empty, no filter conditions are built.
	 */
	private String editContent = "";
	private List<HistoryBean> btnList = new ArrayList<>();

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "我收藏的");
		TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.edit);
		// The right title button enters edit mode: it reveals the bottom menu and redraws the rows
		// so their checkboxes appear.
		TopUtil.setOnclickListener(this, R.id.top_right_title,new OnClickListener() {
			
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
		ImageUtil.display(this, (ImageView) findViewById(R.id.searching), R.drawable.list_load);
		empty = (ImageView) findViewById(R.id.empty);
		bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
		
		// BOTH enables pull-down to reload the first page and pull-up to load the next page.
		pullListView.setMode(Mode.BOTH);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to page 0 makes onSuccess clear strList, so the list is replaced
				// rather than appended to.
				page = 0;
				getData2(editContent);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; onFailure undoes this, so a failed load-more can
				// be retried for the same page.
				page++;
				getData2(editContent);
			}

		});
		// Binds one WfbdBean to a row; rows are recycled, so every view is set on each call,
		// including the empty-text branches.
		adapter = new CommonAdapter<WfbdBean>(mContext, strList, R.layout.listview_item_wfbd) {
			@Override
			public void convert(final ViewHolder helper, final WfbdBean item) {
				helper.setText(R.id.xxfb_xxbt, item.getXxfb_xxbt());
				helper.setText(R.id.xxfb_jg, "￥" + item.getXxfb_jg());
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
				((CheckBox) helper.getView(R.id.check)).setVisibility(View.VISIBLE);
				((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);
				// The checkbox listener is cleared just above because rows are recycled: calling
				// setChecked with the previous row's listener still attached would add or remove
				// the wrong item in selectList.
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
				((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Ticking adds the row's item to selectList and unticking removes it; this
						// listener is attached only after the checked state has been restored.
						if (isChecked) {
							selectList.add(item);
						} else {
							selectList.remove(item);
						}
					}
				});
				// Uses the first picture id only, because onSuccess trims tpids to its first
				// comma-separated entry; rows with no picture show a default drawable.
				if (!TextUtils.isEmpty(item.getTpids())) {
					String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
					url = SystemUtil.getUrl(mActivity, url, "templateAttachmentAction", "down") + "&formUnid="
							+ formUnid + "&docUnid=" + item.getMq_xxfb_id() + "&attrType=normal&unid="
							+ item.getTpids();
					ImageUtil.display(WscdListActivity.this, helper.getImageView(R.id.xxfb_tp), url);
				} else {
					helper.getImageView(R.id.xxfb_tp).setImageResource(R.drawable.jth_head);
				}
			}
		};
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent i = new Intent(mContext,XxfbDetailActivity.class);
				// The refreshable list has the pull-to-refresh header in front of the data rows,
				// so the adapter index is position minus one.
				i.putExtra("unid", strList.get(position-1).getMq_xxfb_id());
				// Sold items pass the extra wscymc=1 to the detail screen.
				if("已卖出".equals(strList.get(position-1).getXxfb_jyzt_cn_())){
					i.putExtra("wscymc","1");
				}
				// Request code 1000 is checked in onActivityResult to reload the list when the
				// detail screen returns RESULT_OK.
				startActivityForResult(i, 1000);
			}
		});
		listView.setAdapter(adapter);
		searchLin = (LinearLayout) findViewById(R.id.search_lin);
		topLin = (RelativeLayout) findViewById(R.id.top_layout);
		all = (TextView) findViewById(R.id.all);
		delete = (TextView) findViewById(R.id.delete);
		delete.setText("取消收藏");
		all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the selected state. Selecting copies every loaded item into selectList,
				// not only the rows on screen, and deselecting empties it.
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
				// An empty selection shows a tip and sends no request.
				if (selectList == null || selectList.size() == 0) {
					AlertBaseHelper.showTip(mContext, null, "请先选择记录");
					return;
				}
				// delete runs only after the user confirms; the dialog is dismissed on either
				// button.
				AlertBaseHelper.showConfirm(mContext, "取消收藏", "确定要取消收藏选中项吗?", "确定", "取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								delete();
								AlertBaseHelper.dismissAlert(mContext);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertBaseHelper.dismissAlert(mContext);
							}
						});
			}
		});
		// The top bar back action behaves like the hardware back key: it leaves edit mode first,
		// and closes the screen only when edit mode is already off.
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
		// The config request must complete before searching, since getData2 needs leftValue to
		// build filter conditions.
		getConfig();
	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is fully handled here in both branches, and super is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isVis) {
				isVis = false;
				adapter.notifyDataSetChanged();
				bottomLin.setVisibility(View.GONE);
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Requests one page of favourites. With leftValue ["a","b"] and condition "x", extracon
	 * becomes [a CONTAIN x, OR, b CONTAIN x], so a row matches if any field contains the text.
	 */
	public void getData2(String condition) {
		String url = SystemUtil.getNotIsPhoneUrl(mContext,
				((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
				"mqhd_xxfbMqXxfbDataListAction", "getData") + "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		List<RequestBean> extracon = new ArrayList<>();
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
				// OR items go only between expressions, never after the last one.
				if (i != leftValue.length - 1) {
					RequestBean or = new RequestBean();
					or.setConditionItemType("OR");
					extracon.add(or);
				}
			}
		}
		// extracon is always sent; it is an empty JSON array when there is no search text.
		params.add("extracon", new Gson().toJson(extracon));
		params.add("timestamp", "");
		params.add("categorycon", "");
		params.add("sortField", "");
		params.add("sortOrder", "");
		params.add("pageSize", "10");
		params.add("pageIndex", page + "");
		params.add("rows", "20");
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Rolls back the pull-up increment; page 0 is left as it is.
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
				// The full-screen loading view appears only for the first page; later pages use
				// the pull-up footer instead.
				if(page==0){
					searchingLin.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String recString = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					JSONArray ja = new JSONArray(jo.get("data").toString());
					// Page 0 replaces the list, and any later page appends to it.
					if (page == 0) {
						strList.clear();
					}
					for (int i = 0; i < ja.length(); i++) {
						WfbdBean sb = new Gson().fromJson(ja.get(i).toString(), WfbdBean.class);
						// Keeps only the first id; for example "p1,p2" becomes "p1".
						if (!TextUtils.isEmpty(sb.getTpids())) {
							sb.setTpids(sb.getTpids().split(",")[0]);
						}
						strList.add(sb);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure. It stops the refresh animation, redraws the
				// rows and shows the empty image when strList has no items.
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
	 * 取消收藏选中的记录
	 */
	public void delete() {
		// Sends the ids of all selected items in one request.
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(mActivity, url, "mqhd_xxfbMqXxfbDataListAction", "qxsc")
				+ "&dataListUnid=e312441844774415bcbb8d59b177106a";
		RequestParams params = new RequestParams();
		String unids = "";
		// Joins the ids with commas and no trailing comma; for example, ids A, B and C give
		// "A,B,C".
		for (int i = 0; i < selectList.size(); i++) {
			if (i == selectList.size() - 1) {
				unids += selectList.get(i).getMq_xxfb_id();
			} else {
				unids += selectList.get(i).getMq_xxfb_id() + ",";
			}
		}
		params.put("unid", unids);
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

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
					// Only a success value of exactly "true" counts as success; anything else, or
					// a null result, shows the failure tip.
					if (r != null && r.getSuccess() != null && r.getSuccess().equals("true")) {
						AlertBaseHelper.showTip(mActivity, null, "信息取消收藏成功");
						// Removes the same objects held in selectList from strList, so the rows
						// disappear without reloading.
						for (int i = 0; i < selectList.size(); i++) {
							strList.remove(selectList.get(i));
						}
					} else {
						AlertBaseHelper.showTip(mActivity, null, "信息取消收藏失败");
					}
					// The selection is cleared whether or not the server reported success.
					selectList.clear();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-checks emptiness, because removing items can leave the list empty.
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

		});
	}

	/**
	 * Loads the simple-search configuration and, depending on a preference, triggers the first
	 * data load. It shows a progress dialog that onFinish dismisses.
	 */
	public void getConfig() {
		String url = SystemUtil.getNotIsPhoneUrl(mActivity,
				((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
				"mqhd_xxfbMqXxfbDataListAction", "getConfig") + "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		showProgressDialog();
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String recString = new String(responseBody, "UTF-8");
					SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
					// One entry per simple-search item; its item name becomes a left-side field
					// for getData2.
					leftValue = new String[sc.getContent().getSimpleSearchList().size()];
					for (int i = 0; i < sc.getContent().getSimpleSearchList().size(); i++) {
						leftValue[i] = sc.getContent().getSimpleSearchList().get(i).getItemName();
					}
					// Loads automatically only if the setting_load preference, defaulting to
					// MyApplication.isLoad, is true; otherwise the list stays empty until the user
					// pulls to refresh.
					if ((boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the detail screen reloads from page 0, so the list reflects any change
		// made there.
		if (requestCode == 1000 && resultCode == mContext.RESULT_OK) {
			page = 0;
			getData2(editContent);
		}
	}

	@Override
	protected int getMainContentViewId() {
		// Layout that holds the views looked up in initComponents.
		return R.layout.activity_list_mqsb2;
	}
}
