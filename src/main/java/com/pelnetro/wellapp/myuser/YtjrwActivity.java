/*
 * Shows a paged, pull-to-refresh list of task records fetched from the server, with a keyword
 * search bar and four sortable column headers. initComponents wires the views and listeners, then
 * calls getConfig. getConfig's reply fills leftValue with the searchable column names and, when
 * the load setting is on, fetches the first page. Both getData2 overloads send the same request,
 * which turns the search text into an OR-chain of CONTAIN conditions over leftValue. They share
 * page, strList and the adapter, so each reply either replaces the list (page 0) or appends to it.
 * The three-argument overload remembers its sort for later pull-ups, while the one-argument
 * overload clears it; tapping a row opens a detail screen keyed by that record's id.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.SimpleSearch;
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

public class YtjrwActivity extends WisdomActivity {

	private PullToRefreshListView pullListView;
	private ListView listView;
	
	/**
	 * Renders strList; every load mutates strList in place and then calls notifyDataSetChanged on
	 * this adapter.
	 */
	private CommonAdapter<YjsrwBean> adapter;
	private List<YjsrwBean> strList = new ArrayList<YjsrwBean>();
	private LinearLayout searchingLin;
	private ImageView empty;
	private TextView refresh;
	
	/**
	 * Zero-based page index sent as pageIndex; pull-up increments it, a failed request rolls it
	 * back, and any fresh load resets it to 0 so the reply replaces the list.
	 */
	private int page = 0;
	/**
	 * Sort column of the last sorted request, or null when the list is unsorted; pull-up checks it
	 * to decide which getData2 overload to call, and the one-argument overload clears it.
	 */
	private String curOrderField;
	private String curSortType;
	
	//搜索
		private LinearLayout searchLin;
		private RelativeLayout topLin;
		/**
		 * Appended as the dataListUnid query parameter to both the config and the data URLs.
		 */
		private String dataListUnid = "50926679c1d94249b0baa956a0740b8c";
		/**
		 * Searchable column names taken from the config reply; while it is still null, a non-empty
		 * search text adds no conditions to the request.
		 */
		private String[] leftValue;
		
		//编辑
		private boolean isVis = false;
		
		//搜索内容
		private String editContent = "";
		/**
		 * Action-panel entries handed to init; only one entry is added, so position 0 is the
		 * search action.
		 */
		private List<HistoryBean> btnList = new ArrayList<HistoryBean>();
		//------排序
		private LinearLayout fbsj_lin;
		private LinearLayout jssj_lin;
		private LinearLayout jf_lin;
		private LinearLayout sj_lin;
		private ImageView fbsj_img;
		private ImageView jssj_img;
		private ImageView jf_img;
		private ImageView sj_img;
		/**
		 * Each header keeps its own toggle: true means the next click sorts descending and flips
		 * the flag, false means ascending and flips it back.
		 */
		private boolean fbsjFlag = true;
		private boolean jssjFlag = true;
		private boolean jfFlag = true;
		private boolean sjFlag = true;
	
	@Override
	protected void initComponents() {
		TopUtil.updateTitle(YtjrwActivity.this, R.id.top_title, "已提交任务");
		refresh = (TextView)findViewById(R.id.please_refresh);
		pullListView = (PullToRefreshListView)findViewById(R.id.list_view);
		searchingLin = (LinearLayout)findViewById(R.id.seaching_lin);
		ImageUtil.display(YtjrwActivity.this, (ImageView)findViewById(R.id.searching), R.drawable.list_load);
		empty = (ImageView)findViewById(R.id.empty);
		
		// BOTH lets the list refresh on pull-down and load the next page on pull-up.
		pullListView.setMode(Mode.BOTH);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override   
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down always restarts from page 0 through the one-argument overload, so it
				// drops any active sort.
				page = 0;
				getData2(editContent);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; if the request fails, onFailure steps
				// it back so the next pull-up retries the same page.
				page++;
				if(curOrderField != null) {
					getData2(editContent, curOrderField, curSortType);
				}else {
					getData2(editContent);
				}
			}
		});
		adapter = new CommonAdapter<YjsrwBean>(mContext, strList, R.layout.listview_item_yjsrw) {
			
			@Override
			public void convert(final ViewHolder helper, final YjsrwBean item) {
				helper.setText(R.id.yjsrw_bt, item.getRwxx_rwmc());
				helper.setText(R.id.yjsrw_nr, item.getRwxx_rwms());
				helper.setText(R.id.yjsrw_jf, item.getRwxx_rwjf());
				helper.setText(R.id.yjsrw_lx, item.getRwxx_rwfl_cn_());
				// The deadline text is only written when the record has a value.
				if(!StringUtil.isEmpty(item.getRwxx_rwsx())) {
					helper.setText(R.id.yjsrw_sx, item.getRwxx_rwsx());
				}
				helper.getView(R.id.yjsrw_cj_btn).setVisibility(View.GONE);
				helper.getView(R.id.lin_rw_item).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext,RwxqActivity.class);
						// The record is looked up in strList by the holder's current position
						// rather than by the captured item, and its id is passed to the detail
						// screen as docUnid.
						i.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
						startActivity(i);
					}
				});
				helper.getView(R.id.yjsrw_ckxq_lin).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext,RwxqActivity.class);
						i.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
						startActivity(i);
					}
				});
				
			}

		};
		
		listView.setAdapter(adapter);
		searchLin =(LinearLayout)findViewById(R.id.search_lin);
		topLin =(RelativeLayout)findViewById(R.id.top_layout);
		
		HistoryBean btnButton = new HistoryBean();
		btnButton.setPicture("icon_search_action_panel");
		btnButton.setName("搜索");
		btnList.add(btnButton);
		init(btnList, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 is the search entry added above: it swaps the title bar for the
				// search bar. The popup is dismissed for any entry.
				if(position==0) {
					searchLin.setVisibility(View.VISIBLE);
					topLin.setVisibility(View.GONE);
				}
				if(getAddPopWindow() != null) {
					getAddPopWindow().dismiss();
				}
			}
		}, new OnGetDataListener() {

			@Override
			public void run(String... msg) {
				// msg[1] carries the search text and is stored even when cancelling, so later
				// pull-downs and pull-ups keep filtering by it.
				editContent = msg[1];
				// When msg[0] matches this label, the search bar is hidden and the title bar shown
				// again without reloading; any other value starts a new unsorted search from page
				// 0.
				if(msg[0].equals("取消")) {
					searchLin.setVisibility(View.GONE);
					topLin.setVisibility(View.VISIBLE);
				}else {
					page = 0;
					getData2(editContent);
				}
			}
		});
		setVisiable(true);
		setOnMyClickListener(new OnMyClickListener() {
			
			@Override
			public void run(String msg) {
				// Same rule as the back key in onKeyDown: clear the isVis mode and redraw rows if
				// it is set, otherwise close the screen.
				if(isVis) {
					isVis = false;
					adapter.notifyDataSetChanged();
				}else {
					finish();
				}
			}
		});
		// Fetches the search configuration; the first data load happens from its reply, not from
		// initData.
		getConfig();
		
		
		//------排序
				fbsj_lin = (LinearLayout)findViewById(R.id.fbsj_lin);
				jssj_lin = (LinearLayout)findViewById(R.id.jssj_lin);
				jf_lin = (LinearLayout)findViewById(R.id.jf_lin);
				sj_lin = (LinearLayout)findViewById(R.id.sj_lin);
				
				fbsj_img = (ImageView)findViewById(R.id.fbsj_img);
				jssj_img = (ImageView)findViewById(R.id.jssj_img);
				jf_img = (ImageView)findViewById(R.id.jf_img);
				sj_img  =(ImageView)findViewById(R.id.sj_img);
				fbsj_lin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Example: the first click sends rwxx_fbsj desc and shows the down arrow;
						// a second click sends asc with the up arrow. Clicking another header in
						// between leaves this flag as it was, so fbsj, then jf, then fbsj again
						// gives desc, desc, asc.
						if(fbsjFlag) {
							fbsjFlag = false;
							fbsj_img.setBackgroundResource(R.drawable.sort_down);
							fbsj_img.setVisibility(View.VISIBLE);
							jssj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							// No explicit page reset is needed: each toggle changes the sort
							// direction, and getData2 resets page to 0 whenever the field or the
							// direction differs from the current one.
							getData2(editContent,"rwxx_fbsj","desc");
						}else {
							fbsjFlag = true;
							fbsj_img.setBackgroundResource(R.drawable.sort_up);
							fbsj_img.setVisibility(View.VISIBLE);
							jssj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							getData2(editContent,"rwxx_fbsj","asc");
						}
						
					}
				});
				// Same toggle pattern as above for the rwjs_jssj column; only this header's arrow
				// stays visible.
				jssj_lin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(jssjFlag) {
							jssjFlag = false;
							jssj_img.setBackgroundResource(R.drawable.sort_down);
							jssj_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							getData2(editContent,"rwjs_jssj","desc");
						}else {
							jssjFlag = true;
							jssj_img.setBackgroundResource(R.drawable.sort_up);
							jssj_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							getData2(editContent,"rwjs_jssj","asc");
						}
						
					}
				});
				// Same toggle pattern for the rwxx_rwjf column.
				jf_lin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(jfFlag) {
							jfFlag = false;
							jf_img.setBackgroundResource(R.drawable.sort_down);
							jf_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jssj_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							getData2(editContent,"rwxx_rwjf","desc");
						}else {
							jfFlag = true;
							jf_img.setBackgroundResource(R.drawable.sort_up);
							jf_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jssj_img.setVisibility(View.GONE);
							sj_img.setVisibility(View.GONE);
							getData2(editContent,"rwxx_rwjf","asc");
						}
						
					}
				});
				// Same toggle pattern for the rwxx_rwsj column.
				sj_lin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(sjFlag) {
							sjFlag = false;
							sj_img.setBackgroundResource(R.drawable.sort_down);
							sj_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							jssj_img.setVisibility(View.GONE);
							getData2(editContent,"rwxx_rwsj","desc");
						}else {
							sjFlag = true;
							sj_img.setBackgroundResource(R.drawable.sort_up);
							sj_img.setVisibility(View.VISIBLE);
							fbsj_img.setVisibility(View.GONE);
							jf_img.setVisibility(View.GONE);
							jssj_img.setVisibility(View.GONE);
							getData2(editContent,"rwxx_rwsj","asc");
						}
						
					}
				});
		
	}

	/**
	 * Left empty because loading starts from getConfig in initComponents.
	 */
	@Override
	protected void initData() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, result stays false after it is handled here; every other key goes to
		// the superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isVis) {
				isVis = false;
				adapter.notifyDataSetChanged();
			}else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	//获取列表的数据的方法
		public void getData2(String searchContent,String orderField,String sortType) {
			// A change of field or direction restarts at page 0 so pages from two orderings are
			// never mixed. curOrderField starts as null and equals(null) is false, so the first
			// sorted request also starts at page 0.
			if(!orderField.equals(curOrderField) || !sortType.equals(curSortType)) {
				page = 0;
			}
			curOrderField = orderField;
			curSortType = sortType;
			String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjJfRwxxDataListAction", "getData")+"&dataListUnid="+dataListUnid;
			RequestParams params = new RequestParams();
			List<RequestBean> extracon = new ArrayList<RequestBean>();

			// Example: with leftValue ["a","b","c"] and text "x", extracon becomes EXPRESSION(a
			// CONTAIN x), OR, EXPRESSION(b CONTAIN x), OR, EXPRESSION(c CONTAIN x): three
			// conditions with two OR separators, since none follows the last column. Empty text
			// sends an empty JSON array.
			if(!StringUtil.isEmpty(searchContent) && leftValue != null) {
				for(int i=0;i<leftValue.length;i++) {
					RequestBean xm = new RequestBean();
					xm.setConditionItemType("EXPRESSION");
					ZdryRequestBean zrb = new ZdryRequestBean();
					zrb.setCompare("CONTAIN");
					zrb.setLeftFieldType("DB");
					zrb.setLeftValue(leftValue[i]);
					zrb.setRightFieldType("CONST");
					zrb.setRightValue(searchContent);
					xm.setExpression(zrb);
					extracon.add(xm);
					if(i != leftValue.length-1) {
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
			params.add("pageIndex", page+"");
			params.add("rows", "20");
			
			// Only this overload adds orderField and sortType; the other overload sends neither.
			params.add("orderField", orderField);
			params.add("sortType", sortType);
			
			RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {


				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					// Undo the increment made by pull-up so the failed page can be requested
					// again; page 0 is never decremented below zero.
					if (page > 0) {
						page--;
					}
					refresh.setVisibility(View.VISIBLE);
				}

				@Override
				public void onStart() {
					super.onStart();
					empty.setVisibility(View.GONE);
					refresh.setVisibility(View.GONE);
					// The full-screen loading indicator appears only for first-page loads; pull-up
					// relies on the list's own footer.
					if (page == 0) {
						searchingLin.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String recString = new String(arg2, "UTF-8");
						JSONObject jo = new JSONObject(recString);
						JSONArray ja = new JSONArray(jo.get("data").toString());
						// A first page replaces the list; later pages are appended after what is
						// already shown.
						if (page == 0) {
							strList.clear();
						}
						for (int i = 0; i < ja.length(); i++) {
							YjsrwBean sb = new Gson().fromJson(ja.get(i).toString(), YjsrwBean.class);
								strList.add(sb);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after either onSuccess or onFailure, so the pull indicator,
					// progress dialog and empty-state image are reset on both paths.
					pullListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					dismissProgressDialog();
					// The empty image is shown only when the request did not fail (the retry hint
					// is hidden) and the list holds no rows, so a failure shows the retry hint
					// instead.
					if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
						empty.setVisibility(View.VISIBLE);
					}else {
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
	
	//获取列表的数据的方法
	public void getData2(String searchContent) {
		// Clearing the sort makes later pull-ups use this unsorted overload; curSortType is left
		// as it was.
		curOrderField = null;
		// The URL and filter conditions are built exactly as in the sorted overload; only the sort
		// parameters are left out.
		String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjJfRwxxDataListAction", "getData")+"&dataListUnid="+dataListUnid;
		RequestParams params = new RequestParams();
		List<RequestBean> extracon = new ArrayList<RequestBean>();

		if(!StringUtil.isEmpty(searchContent) && leftValue != null) {
			for(int i=0;i<leftValue.length;i++) {
				RequestBean xm = new RequestBean();
				xm.setConditionItemType("EXPRESSION");
				ZdryRequestBean zrb = new ZdryRequestBean();
				zrb.setCompare("CONTAIN");
				zrb.setLeftFieldType("DB");
				zrb.setLeftValue(leftValue[i]);
				zrb.setRightFieldType("CONST");
				zrb.setRightValue(searchContent);
				xm.setExpression(zrb);
				extracon.add(xm);
				if(i != leftValue.length-1) {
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
		params.add("pageIndex", page+"");
		params.add("rows", "20");
		
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {


			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Same rollback as the sorted overload, for pull-ups that fail while unsorted.
				if (page > 0) {
					page--;
				}
				refresh.setVisibility(View.VISIBLE);
			}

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
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String recString = new String(arg2, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					JSONArray ja = new JSONArray(jo.get("data").toString());
					// Clears on page 0 only, matching the sorted overload's replace-or-append
					// rule.
					if (page == 0) {
						strList.clear();
					}
					for (int i = 0; i < ja.length(); i++) {
						YjsrwBean sb = new Gson().fromJson(ja.get(i).toString(), YjsrwBean.class);
							strList.add(sb);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pullListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
				// Same empty-state rule as the sorted overload: the empty image only when there
				// was no failure and there are no rows.
				if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
					empty.setVisibility(View.VISIBLE);
				}else {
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
	
	//获取数据
		public void getConfig() {
			String url = SystemUtil.getNotIsPhoneUrl(mActivity, ((MyApplication)getApplicationContext()).getProjectURL()+"/app.action", "rwcjJfRwxxDataListAction", "getConfig")+"&dataListUnid="+dataListUnid;
			RequestParams params = new RequestParams();
			// The progress dialog opened here is closed in onFinish of this request, and it is
			// also dismissed again when the data request finishes.
			showProgressDialog();
			RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

				// A failed config request is silently ignored; leftValue stays null, so searches
				// carry no conditions and no automatic first load happens.
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String recString = new String(arg2, "UTF-8");
						SearchingConfig sc = new Gson().fromJson(recString, SearchingConfig.class);
						// The array is sized to the config's simple-search list, so an empty list
						// yields a zero-length array and the search adds no conditions.
						leftValue = new String[sc.getContent().getSimpleSearchList().size()];
						for(int i=0;i<sc.getContent().getSimpleSearchList().size();i++) {
							leftValue[i] = sc.getContent().getSimpleSearchList().get(i).getItemName();
						}
						// The first page loads automatically only when the stored setting_load
						// preference (default MyApplication.isLoad) is true; otherwise the list
						// stays empty until the user pulls.
						if ((Boolean)SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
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
		// A result for request code 1000 with RESULT_OK reloads the first page unsorted, keeping
		// the current search text.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {   
			page = 0;
			getData2(editContent);
		}

	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_profession_spypjg_list2;
	}

	

	

}
