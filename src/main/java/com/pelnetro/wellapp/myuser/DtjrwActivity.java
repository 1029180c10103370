/*
 * Shows the server's list of tasks waiting for submission and uploads the locally stored records
 * of the selected tasks. getData2 loads the list in pages from the data-list action, with an
 * optional keyword filter and sort order; getConfig first fetches the searchable field names into
 * leftValue and can trigger the first load. Rows are selected by adapter position into sparseArray
 * while selection mode (isVis) is on. uploadData then gathers the matching records from four local
 * FinalDb databases into the Cash lists and starts a strictly serial upload chain: saveRkDoc, then
 * saveTsrqDoc, saveFwDoc and saveJgDoc. Each request's success callback starts the next request.
 * updateRwcj reports each finished task's status and record count, which is kept in
 * SharedPreferences under the task id.
 */
package com.pelnetro.wellapp.myuser;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjfwBean;
import com.pelnetro.wellapp.bean.CjjgBean;
import com.pelnetro.wellapp.bean.CjrkBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.HistoryBean;
import com.pelnetro.wellapp.bean.RequestBean;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.SearchingConfig;
import com.pelnetro.wellapp.bean.SimpleSearch;
import com.pelnetro.wellapp.bean.TsrqBean;
import com.pelnetro.wellapp.bean.YjsrwBean;
import com.pelnetro.wellapp.bean.ZdryRequestBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.gzcjgl.CjfwFormActivity;
import com.pelnetro.wellapp.gzcjgl.CjjgFormActivity;
import com.pelnetro.wellapp.gzcjgl.CjrkFormActivity;
import com.pelnetro.wellapp.gzcjgl.RwxqActivity;
import com.pelnetro.wellapp.gzcjgl.TsrqFormActivity;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnGetDataListener;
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
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DtjrwActivity extends WisdomActivity {
	private PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * Rows currently shown, in display order; an index into this list is the same key that
	 * sparseArray uses for selection.
	 */
	private List<YjsrwBean> strList = new ArrayList<YjsrwBean>();
	private CommonAdapter<YjsrwBean> adapter;
	/**
	 * Zero-based page number sent as pageIndex; a response for page 0 replaces strList, while any
	 * other page appends to it.
	 */
	private int page = 0;
	/**
	 * Identifies the data list on the server; it is appended to both the getData and getConfig
	 * URLs.
	 */
	private String dataListUnid = "8b7976e8415240c29332979fe2ee08aa";
	/**
	 * Searchable column names filled by getConfig; while it is still null, getData2 sends no
	 * keyword conditions even if search text exists.
	 */
	private String[] leftValue;
	private RelativeLayout topLin;
	private LinearLayout searchLin;
	private TextView delete, refresh, all;
	/**
	 * Selection mode: when true, rows show their check boxes and the back key or the top listener
	 * leaves the mode instead of closing the screen.
	 */
	private boolean isVis = false;
	private int unsent;// 本次提交中服务端未接收的记录数
	/**
	 * Last search text from the search bar; it is reused by refresh, paging, sorting and reloads
	 * so they keep the same filter.
	 */
	private String editContent = "";
	/**
	 * Sort column and direction of the last sorted request; curOrder is null after an unsorted
	 * load, so paging then uses the unsorted getData2.
	 */
	private String curOrder, curSort;
	private LinearLayout bottomLin, searchingLin;
	private ImageView empty;
	private List<HistoryBean> btnList = new ArrayList<HistoryBean>();
	private LinearLayout fbsj_lin, jssj_lin, jf_lin, sj_lin;
	private ImageView fbsj_img, jssj_img, jf_img, sj_img;
	/**
	 * Per-column toggles: true means the next tap on that column requests "desc", and then the
	 * flag flips so the following tap requests "asc".
	 */
	private boolean fbsjFlag = true, jssjFlag = true, jfFlag = true, sjFlag = true;

	/**
	 * Selected rows keyed by their adapter position; positions stay valid only while strList keeps
	 * its order, so the list is cleared whenever page 0 is reloaded.
	 */
	private SparseArray<YjsrwBean> sparseArray = new SparseArray<>();
	/**
	 * Latest query result for one task from rkxx.db; it is overwritten for each selected task and
	 * is cleared when the chain reaches its end.
	 */
	private List<CjrkBean> cjrkBeanList;
	/**
	 * Every population record to upload in this run, across all selected tasks; saveRkDoc walks it
	 * by index, so records of one task sit next to each other in selection order.
	 */
	private List<CjrkBean> cjrkBeanListCash = new ArrayList<>();
	/**
	 * Task id of the last population record the server accepted; saveRkDoc compares it with the
	 * next record's task id to detect when a task is finished.
	 */
	private String cjrk_rwid;
	private List<TsrqBean> tsrqBeanList;
	/**
	 * Same roles as the population fields, for the tsrq.db records that saveTsrqDoc uploads.
	 */
	private List<TsrqBean> tsrqBeanListCash = new ArrayList<>();
	private String tsrq_rwid;
	private List<CjfwBean> cjfwBeanList;
	/**
	 * Same roles as the population fields, for the fwxx.db records that saveFwDoc uploads.
	 */
	private List<CjfwBean> cjfwBeanListCash = new ArrayList<>();
	private String cjfw_rwid;
	private List<CjjgBean> cjjgBeanList;
	/**
	 * Same roles as the population fields, for the jgxx.db records that saveJgDoc uploads.
	 */
	private List<CjjgBean> cjjgBeanListCash = new ArrayList<>();
	private String cjjg_rwid;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_profession_spypjg_list2;
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "待提交任务");
		refresh = (TextView) findViewById(R.id.please_refresh);
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
		ImageUtil.display(this, (ImageView) findViewById(R.id.searching), R.drawable.list_load);
		empty = (ImageView) findViewById(R.id.empty);
		delete = (TextView) findViewById(R.id.delete);
		// The bottom "delete" view is reused as the submit button.
		delete.setText("提交");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection shows a tip and never reaches uploadData, so the upload chain
				// always starts with at least one selected row.
				if (sparseArray == null || sparseArray.size() == 0) {
					AlertBaseHelper.showTip(mContext, null, "请先选择记录");
					return;
				}
				AlertBaseHelper.showConfirm(mContext, "提交", "确定要提交选中的记录吗?", "确定", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Starts the upload before closing the confirm dialog; uploadData only
						// queues asynchronous requests, so the dismiss does not wait for the
						// network.
						uploadData();
						AlertBaseHelper.dismissAlert(mContext);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertBaseHelper.dismissAlert(mContext);
					}
				});

			}

		});
		all = (TextView) findViewById(R.id.all);
		// BOTH enables pull-down (reload page 0) and pull-up (next page).
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down always uses the unsorted getData2, which clears curOrder, so a refresh
				// drops any column sort that was active.
				page = 0;
				getData2(editContent);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page is increased before the request; if the request fails, onFailure moves it
				// back so the next pull-up asks for the same page again.
				page++;
				if (curOrder != null) {
					getData2(editContent, curOrder, curSort);
				} else {
					getData2(editContent);
				}
			}

		});

		adapter = new CommonAdapter<YjsrwBean>(mContext, strList, R.layout.listview_item_yjsrw) {
			@Override
			public void convert(final ViewHolder helper, final YjsrwBean item) {
				// Hides the check box by default; the next visibility line then shows it only
				// while selection mode is on.
				helper.getView(R.id.check).setVisibility(View.GONE);
				helper.setText(R.id.yjsrw_bt, item.getRwxx_rwmc());
				helper.setText(R.id.yjsrw_nr, item.getRwxx_rwms());
				helper.setText(R.id.yjsrw_jf, item.getRwxx_rwjf());
				helper.setText(R.id.yjsrw_lx, item.getRwxx_rwfl_cn_());
				if (!StringUtil.isEmpty(item.getRwxx_rwsx()))
					helper.setText(R.id.yjsrw_sx, item.getRwxx_rwsx());
				
				helper.getView(R.id.check).setVisibility(isVis ? View.VISIBLE : View.GONE);
				((CheckBox) helper.getView(R.id.check)).setOnCheckedChangeListener(null);
				// The check state comes from sparseArray rather than from the view, so recycled
				// rows show the right state after scrolling or "select all".
				if (sparseArray.get(helper.getPosition()) != null) {
					((CheckBox) helper.getView(R.id.check)).setChecked(true);
				} else {
					((CheckBox) helper.getView(R.id.check)).setChecked(false);
				}
				((CheckBox) helper.getView(R.id.check))
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
								// Each selection change writes straight into sparseArray;
								// uploadData later reads only these entries.
								if (arg1) {
									sparseArray.put(helper.getPosition(), item);
								} else {
									sparseArray.remove(helper.getPosition());
								}
							}
						});
				
				helper.getView(R.id.yjsrw_cj_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Task category 1 to 4 picks the entry form, and each form receives the
						// task id under its own extra key; any other category value opens nothing.
						if (TextUtils.equals(item.getRwxx_rwfl(), "1")) {
							Intent intent = new Intent(DtjrwActivity.this, CjrkFormActivity.class);
							intent.putExtra("rkxx_rwid", item.getJf_rwxx_id());
							startActivity(intent);
						}else if (TextUtils.equals(item.getRwxx_rwfl(), "2")) {
							Intent intent = new Intent(DtjrwActivity.this, TsrqFormActivity.class);
							intent.putExtra("tsrq_rwid", item.getJf_rwxx_id());
							startActivity(intent);
						}else if (TextUtils.equals(item.getRwxx_rwfl(), "3")) {
							Intent intent = new Intent(DtjrwActivity.this, CjfwFormActivity.class);
							intent.putExtra("fwxx_rwid", item.getJf_rwxx_id());
							startActivity(intent);
						}else if (TextUtils.equals(item.getRwxx_rwfl(), "4")) {
							Intent intent = new Intent(DtjrwActivity.this, CjjgFormActivity.class);
							intent.putExtra("jgxx_rwid", item.getJf_rwxx_id());
							startActivity(intent);
						}
					}
				});
				
				helper.getView(R.id.lin_rw_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent rwxqIntent = new Intent(mContext, RwxqActivity.class);
						// The task id and category are read from strList at the row's position,
						// the same values as item for that row.
						rwxqIntent.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
						// These extras are passed to the detail screen for every row and category.
						rwxqIntent.putExtra("displayBottom", "1");
						rwxqIntent.putExtra("rwfl", strList.get(helper.getPosition()).getRwxx_rwfl());//任务分类
						startActivity(rwxqIntent);
					}
				});
				helper.getView(R.id.yjsrw_ckxq_lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent rwxqIntent = new Intent(mContext, RwxqActivity.class);
						rwxqIntent.putExtra("docUnid", strList.get(helper.getPosition()).getJf_rwxx_id());
						rwxqIntent.putExtra("displayBottom", "1");
						rwxqIntent.putExtra("rwfl", strList.get(helper.getPosition()).getRwxx_rwfl());//任务分类
						startActivity(rwxqIntent);
					}
				});
			}
		};

		listView.setAdapter(adapter);
		searchLin = (LinearLayout) findViewById(R.id.search_lin);
		topLin = (RelativeLayout) findViewById(R.id.top_layout);
		bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);
		// Order matters: the popup's item click handler treats position 0 as search and position 1
		// as submit.
		HistoryBean buttonBean = new HistoryBean();
		buttonBean.setPicture("icon_search_action_panel");
		buttonBean.setName("搜索");
		btnList.add(buttonBean);
		buttonBean = new HistoryBean();
		buttonBean.setPicture("add_action_panel");
		buttonBean.setName("提交");
		btnList.add(buttonBean);
		init(btnList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// Search mode swaps the title bar for the search bar; the cancel branch of the
					// data listener swaps them back.
					searchLin.setVisibility(View.VISIBLE);
					topLin.setVisibility(View.GONE);
				} else if (position == 1) {
					// Enters selection mode; notifyDataSetChanged rebinds rows so convert shows
					// the check boxes.
					isVis = true;
					bottomLin.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				if (getAddPopWindow() != null)
					getAddPopWindow().dismiss();
			}

		}, new OnGetDataListener() {
			@Override
			public void run(String... str) {
				// str[1] is stored as the search text before the branch, so even a cancel replaces
				// editContent for later refreshes.
				editContent = str[1];
				if (str[0].equals("取消")) {
					searchLin.setVisibility(View.GONE);
					topLin.setVisibility(View.VISIBLE);
				} else {
					// A new search starts from page 0, which also clears the selection inside
					// getData2.
					page = 0;
					getData2(editContent);
				}
			}
		});
		setVisiable(true);
		setOnMyClickListener(new OnMyClickListener() {

			@Override
			public void run(String str) {
				// Same behaviour as the back key: leave selection mode if it is on, otherwise
				// close the screen.
				if (isVis) {
					isVis = false;
					adapter.notifyDataSetChanged();
					bottomLin.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's selected state doubles as the "all selected" flag and flips on
				// every tap.
				all.setSelected(!all.isSelected());
				if (all.isSelected()) {
					sparseArray.clear();
					// Keys 0..size-1 cover every loaded row; rows from later pages are not
					// selected until "select all" is tapped again.
					for (int i = 0; i < strList.size(); i++) {
						sparseArray.put(i, strList.get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					sparseArray.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Configuration is requested first; it fills leftValue and may itself start the first list
		// load.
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
				// Example: the first tap sends rwxx_fbsj desc and sets the flag false, and the
				// second tap sends rwxx_fbsj asc and sets it true again. Only the tapped column's
				// arrow stays visible.
				if (fbsjFlag) {
					fbsjFlag = false;
					fbsj_img.setBackgroundResource(R.drawable.sort_down);
					fbsj_img.setVisibility(View.VISIBLE);
					jssj_img.setVisibility(View.GONE);
					jf_img.setVisibility(View.GONE);
					sj_img.setVisibility(View.GONE);
					getData2(editContent, "rwxx_fbsj", "desc");
				} else {
					fbsjFlag = true;
					fbsj_img.setBackgroundResource(R.drawable.sort_up);
					fbsj_img.setVisibility(View.VISIBLE);
					jssj_img.setVisibility(View.GONE);
					jf_img.setVisibility(View.GONE);
					sj_img.setVisibility(View.GONE);
					getData2(editContent, "rwxx_fbsj", "asc");
				}
			}
		});
		
		// Same two-state toggle for rwjs_jssj; the other three arrows are hidden.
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
					getData2(editContent, "rwjs_jssj", "desc");
				} else {
					jssjFlag = true;
					jssj_img.setBackgroundResource(R.drawable.sort_up);
					jssj_img.setVisibility(View.VISIBLE);
					fbsj_img.setVisibility(View.GONE);
					jf_img.setVisibility(View.GONE);
					sj_img.setVisibility(View.GONE);
					getData2(editContent, "rwjs_jssj", "asc");
				}
			}
		});

		// Same two-state toggle for rwxx_rwjf.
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
					getData2(editContent, "rwxx_rwjf", "desc");
				} else {
					jfFlag = true;
					jf_img.setBackgroundResource(R.drawable.sort_up);
					jf_img.setVisibility(View.VISIBLE);
					fbsj_img.setVisibility(View.GONE);
					jssj_img.setVisibility(View.GONE);
					sj_img.setVisibility(View.GONE);
					getData2(editContent, "rwxx_rwjf", "asc");
				}
			}
		});

		// Same two-state toggle for rwxx_rwsj.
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
					getData2(editContent, "rwxx_rwsj", "desc");
				} else {
					sjFlag = true;
					sj_img.setBackgroundResource(R.drawable.sort_up);
					sj_img.setVisibility(View.VISIBLE);
					fbsj_img.setVisibility(View.GONE);
					jf_img.setVisibility(View.GONE);
					jssj_img.setVisibility(View.GONE);
					getData2(editContent, "rwxx_rwsj", "asc");
				}
			}
		});
		
	}

	/**
	 * Collects the local records of the selected tasks and starts the serial upload chain, or
	 * shows a toast when none of the four databases holds a matching record.
	 */
	private void uploadData() {
		// State from a previous run is reset here, because the chain reads the Cash lists by index
		// and the summary toast reads unsent.
		unsent = 0;
		cjrkBeanListCash.clear();
		tsrqBeanListCash.clear();
		cjfwBeanListCash.clear();
		cjjgBeanListCash.clear();
		// Only keys below strList.size() are visited, in ascending position order, which fixes the
		// order in which each Cash list is filled.
		for (int i = 0; i < strList.size(); i++) {
			YjsrwBean  yjsrwBean = sparseArray.get(i);
			if(yjsrwBean != null){
				String jf_rwxx_id = yjsrwBean.getJf_rwxx_id();
				// The category must be non-null, because a switch on a null String throws
				// NullPointerException; categories other than 1 to 4 are skipped.
				switch (yjsrwBean.getRwxx_rwfl()) {
					case "1":
						// Loads every record of this task from the population database; with
						// several selected tasks, their records are appended one after another to
						// the Cash list.
						cjrkBeanList = FinalDb.create(this, "rkxx.db").findAllByWhere(CjrkBean.class, whereEquals("rkxx_rwid", jf_rwxx_id));
						for (int q = 0; q < cjrkBeanList.size(); q++) {
							CjrkBean object = cjrkBeanList.get(q);
							cjrkBeanListCash.add(object);
						}
						if(cjrkBeanList.size() > 0){
							// Stores the task's record count under its task id; countUnsent lowers
							// it on rejection and updateRwcj sends the value as rwsl.
							SharedPreferencesUtils.save(mContext, cjrkBeanList.get(0).getRkxx_rwid(), cjrkBeanList.size()+"");
						}
						break;
					case "2":
						tsrqBeanList = FinalDb.create(this, "tsrq.db").findAllByWhere(TsrqBean.class, whereEquals("tsrq_rwid", jf_rwxx_id));
						for (int q = 0; q < tsrqBeanList.size(); q++) {
							TsrqBean object = tsrqBeanList.get(q);
							tsrqBeanListCash.add(object);
						}
						if(tsrqBeanList.size() > 0){
							SharedPreferencesUtils.save(mContext, tsrqBeanList.get(0).getTsrq_rwid(), tsrqBeanList.size()+"");
						}
						break;
					case "3":
						cjfwBeanList = FinalDb.create(this, "fwxx.db").findAllByWhere(CjfwBean.class, whereEquals("fwxx_rwid", jf_rwxx_id));
						for (int q = 0; q < cjfwBeanList.size(); q++) {
							CjfwBean object = cjfwBeanList.get(q);
							cjfwBeanListCash.add(object);
						}
						if(cjfwBeanList.size() > 0){
							SharedPreferencesUtils.save(mContext, cjfwBeanList.get(0).getFwxx_rwid(), cjfwBeanList.size()+"");
						}
						break;
					case "4":
						cjjgBeanList = FinalDb.create(this, "jgxx.db").findAllByWhere(CjjgBean.class, whereEquals("jgxx_rwid", jf_rwxx_id));
						for (int q = 0; q < cjjgBeanList.size(); q++) {
							CjjgBean object = cjjgBeanList.get(q);
							cjjgBeanListCash.add(object);
						}
						if(cjjgBeanList.size() > 0){
							SharedPreferencesUtils.save(mContext, cjjgBeanList.get(0).getJgxx_rwid(), cjjgBeanList.size()+"");
						}
						break;
				}
			}

		}
		// All four lists empty means none of the selected tasks has local records, so no request
		// is sent.
		if (checkListNull(cjfwBeanListCash) && checkListNull(cjjgBeanListCash) && checkListNull(cjrkBeanListCash) && checkListNull(tsrqBeanListCash)) {
			ToastUtil.showShortToast(mContext, "未检索到离线数据,请检查后再试");
		}else {
			// The chain always starts with population records; saveRkDoc with an empty list moves
			// straight on to the next category.
			saveRkDoc(0);
		}
	}

	/** 服务端未接收的记录不计入其任务已提交的数量 */
	private void countUnsent(String rwid) {
		// Example: a task saved as "3" in uploadData with one rejected record becomes "2", and
		// updateRwcj then reports rwsl 2. A missing key is read as "0" and becomes "-1".
		unsent++;
		SharedPreferencesUtils.save(mContext, rwid, (Integer.parseInt(SharedPreferencesUtils.get(mContext, rwid, "0").toString()) - 1) + "");
	}

	/**
	 * The value is quoted and escaped with sqlEscapeString, so a value such as ab'c becomes
	 * rkxx_rwid = 'ab''c'; a null value becomes the text 'null'.
	 */
	private static String whereEquals(String column, String value) {
		return column + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Treats null and an empty list alike, so uploadData needs only one check per category.
	 */
	private boolean checkListNull(List list){
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 更新任务状态
	 * @param size 任务下录入的任务数量
	 */
	private void updateRwcj(final String rkxx_rwid, String rwzt, String size, String rwlx) {
		// The status update goes to a different action and data list than the list query; the task
		// id, status, count and category are sent as form parameters.
		String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
				"rwcjRwXxcjDataListAction", "updateRwcj") + "&dataListUnid=fe88c3070299464194cef739999bf6c7";
		RequestParams params = new RequestParams();
		params.add("rwid", rkxx_rwid);
		params.add("rwzt", rwzt);
		// The count is passed through as a string, exactly as read from SharedPreferences.
		params.add("rwsl", size);
		params.add("rwlx", rwlx);
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String recString = new String(arg2, "UTF-8");
					JSONObject obj = new JSONObject(recString);
					String reStatus = obj.get("success").toString();
					// The stored count is removed only after the server confirms; on any other
					// reply or on failure the key stays in SharedPreferences.
					if (reStatus.equals("true")) {
						SharedPreferencesUtils.remove(mContext, rkxx_rwid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	/**
	 * Sends the names, ID numbers and unids of all cached population records in one request; an
	 * empty content reply continues with tsrqCheckExists.
	 */
	private void rkCheckExists() {
		showProgressDialog("数据提交中...");
		String xm = "", sfz ="", unids="";
		// Values are joined with commas and no trailing comma, for example records A and B give
		// "A,B"; an empty Cash list sends empty strings.
		for (int i = 0; i < cjrkBeanListCash.size(); i++) {
			if (i == cjrkBeanListCash.size() - 1) {
				xm = xm + cjrkBeanListCash.get(i).getRkxx_xm(); 
				sfz = sfz + cjrkBeanListCash.get(i).getRkxx_sfz(); 
				unids = unids + cjrkBeanListCash.get(i).getXxcj_rkxx_id(); 
			}else {
				xm = xm + cjrkBeanListCash.get(i).getRkxx_xm() +",";
				sfz = sfz + cjrkBeanListCash.get(i).getRkxx_sfz() +",";
				unids = unids + cjrkBeanListCash.get(i).getXxcj_rkxx_id() +",";
			} 
		}
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "rwcjXxcjRkxxDocAction", "checkExists") + "&formUnid=78BDD5327171306F034D7DC466A2260D";
        RequestParams params = new RequestParams();
        params.put("xm", xm);
        params.put("sfz", sfz);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
					boolean success = jo.getBoolean("success");
					// A non-empty content is shown to the user and ends the check chain; when
					// success is false nothing further happens.
					if (success) {
						String content = jo.getString("content");
						if (TextUtils.isEmpty(content)) {
							tsrqCheckExists();
						}else {
							ToastUtil.showShortToast(mContext, jo.getString("content"));
							dismissProgressDialog();
						}
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    
	}
	
	/**
	 * Same check for the special-group records, keyed by name and ID number; an empty content
	 * reply continues with jgCheckExists.
	 */
	private void tsrqCheckExists() {
		showProgressDialog("数据提交中...");
		String xm = "", sfz ="", unids="";
		for (int i = 0; i < tsrqBeanListCash.size(); i++) {
			if (i == tsrqBeanListCash.size() - 1) {
				xm = xm + tsrqBeanListCash.get(i).getTsrq_xm(); 
				sfz = sfz + tsrqBeanListCash.get(i).getTsrq_sfz(); 
				unids = unids + tsrqBeanListCash.get(i).getXxcj_tsrq_id();   
			}else {
				xm = xm + tsrqBeanListCash.get(i).getTsrq_xm() +",";
				sfz = sfz + tsrqBeanListCash.get(i).getTsrq_sfz() +",";
				unids = unids + tsrqBeanListCash.get(i).getXxcj_tsrq_id() +",";
			} 
		}
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "rwcjXxcjTsrqDocAction", "checkExists") + "&formUnid=DECC6E0150176A790E4701D01C56576E";
        RequestParams params = new RequestParams();
        params.put("xm", xm);
        params.put("sfz", sfz);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
					boolean success = jo.getBoolean("success");
					if (success) {
						String content = jo.getString("content");
						if (TextUtils.isEmpty(content)) {
							jgCheckExists();
						}else {
							// Unlike the population check, the message is shown as a long tip
							// dialog instead of a toast.
							AlertBaseHelper.showTipForLong(mContext, null, jo.getString("content"));
							dismissProgressDialog();
						}
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
	}
	
	/**
	 * Same check for organisation records, sending the names and credit codes; an empty content
	 * reply starts saveRkDoc(0), so all three checks must pass before any upload.
	 */
	private void jgCheckExists() {
		showProgressDialog("数据提交中...");
		String jgmc = "", jgdm ="", unids="";
		for (int i = 0; i < cjjgBeanListCash.size(); i++) {
			if (i == cjjgBeanListCash.size() - 1) {
				jgmc = jgmc + cjjgBeanListCash.get(i).getJgxx_jgmc(); 
				jgdm = jgdm + cjjgBeanListCash.get(i).getJgxx_tyshxydm(); 
				unids = unids + cjjgBeanListCash.get(i).getXxcj_jgxx_id();
			}else {
				jgmc = jgmc + cjjgBeanListCash.get(i).getJgxx_jgmc() +",";
				jgdm = jgdm + cjjgBeanListCash.get(i).getJgxx_tyshxydm() +",";
				unids = unids + cjjgBeanListCash.get(i).getXxcj_jgxx_id() +",";
			} 
		}
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
                "rwcjXxcjJgxxDocAction", "checkExists") + "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
        RequestParams params = new RequestParams();
        params.put("jgmc", jgmc);
        params.put("jgdm", jgdm);
        params.put("unid", unids);
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String recString = new String(arg2, "UTF-8");
                    JSONObject jo = new JSONObject(recString);
					boolean success = jo.getBoolean("success");
					if (success) {
						String content = jo.getString("content");
						if (TextUtils.isEmpty(content)) {
							saveRkDoc(0);
						}else {
							AlertBaseHelper.showTipForLong(mContext, null, jo.getString("content"));
							dismissProgressDialog();
						}
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
	}

	/**
	 * 人口信息
	 */
	private void saveRkDoc(final int index) {
		// The end case runs once the index passes the last record; with an empty list it only
		// hands over to saveTsrqDoc.
		if (index >= cjrkBeanListCash.size()) {
			if(cjrkBeanListCash.size() > 0){
				// index - 1 is the last record, so this reports the final task of the population
				// list; earlier tasks were already reported at their boundaries.
				updateRwcj(cjrkBeanListCash.get(index - 1).getRkxx_rwid(), "02", SharedPreferencesUtils.get(mContext, cjrkBeanListCash.get(index - 1).getRkxx_rwid(), "0").toString(), "1");
				// cjrkBeanList is non-null here, because a non-empty Cash list means uploadData
				// ran a query for category 1.
				cjrkBeanList.clear();
				cjrkBeanListCash.clear();
				cjrk_rwid = "";
			}
			// Moves to the next category whether or not any population record was sent.
			saveTsrqDoc(0);
		} else {
			String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
	        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjRkxxDocAction", mContext.getString(R.string.saveDoc)) + "&formUnid=78BDD5327171306F034D7DC466A2260D";
	        RequestData requestD = new RequestData();
			final CjrkBean cjrkBean = cjrkBeanListCash.get(index);
			// A change of task id from the last accepted record marks the end of the previous
			// task, so its status and current count are reported before this record is sent.
			if (index != 0 && !TextUtils.equals(cjrk_rwid, cjrkBean.getRkxx_rwid())) {
				updateRwcj(cjrk_rwid, "02", SharedPreferencesUtils.get(mContext, cjrk_rwid, "0").toString(), "1");
			}
			// The local record id is used as the document unid, so the server document keeps the
			// id the record had on the device.
			requestD.setUnid(cjrkBean.getXxcj_rkxx_id());
			requestD.setFlowUnid("");
			requestD.setNodeUnid("");
			requestD.setFormUnid("78BDD5327171306F034D7DC466A2260D");
			RequestData.RecordData red = requestD.new RecordData();
			// Every record is sent as a new insert with an empty primary key value.
			red.setBeanFlag("Insert");
			red.setPkValue("");
			List<Fields> flist = new ArrayList<Fields>();
			Fields fields = new Fields();
			fields.setName("rkxx_xm");
			fields.setValue(cjrkBean.getRkxx_xm());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_xb");
			fields.setValue(cjrkBean.getRkxx_xb());
			fields.setDisplayValue(cjrkBean.getRkxx_xbcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_zz");
			fields.setValue(cjrkBean.getRkxx_zz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_sfz");
			fields.setValue(cjrkBean.getRkxx_sfz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_lxfs");
			fields.setValue(cjrkBean.getRkxx_lxfs());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_xl");
			fields.setValue(cjrkBean.getRkxx_xl());
			fields.setDisplayValue(cjrkBean.getRkxx_xlcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_mz");
			fields.setValue(cjrkBean.getRkxx_mz());
			fields.setDisplayValue(cjrkBean.getRkxx_mzcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_jg");
			fields.setValue(cjrkBean.getRkxx_jg());
			fields.setDisplayValue(cjrkBean.getRkxx_jgcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_hjdz");
			fields.setValue(cjrkBean.getRkxx_hjdz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_sfldrk");
			fields.setValue(cjrkBean.getRkxx_sfldrk());
			fields.setDisplayValue(cjrkBean.getRkxx_sfldrkcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_lryy");
			fields.setValue(cjrkBean.getRkxx_lryy());
			fields.setDisplayValue(cjrkBean.getRkxx_lryycn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("xxcj_rkxx_id");
			fields.setValue(cjrkBean.getXxcj_rkxx_id());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_rwid");
			fields.setValue(cjrkBean.getRkxx_rwid());
			flist.add(fields);
			fields = new Fields();
			fields.setName("rkxx_zt");
			// Status "02" is written for each uploaded record, the same value updateRwcj sends for
			// the task.
			fields.setValue("02");
			flist.add(fields);
			red.setFields(flist);
			requestD.setRecordData(red);
			try {
				// The whole request object is serialized with Gson and sent as a UTF-8 JSON body
				// instead of form parameters.
				RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"),
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showProgressDialog("保存中...");
							}

	                        @Override
	                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
	                            try {
	                            	JSONObject obj = new JSONObject(arg2);
	                            	String reStatus = obj.get("success").toString();
	                            	// Only an accepted record is deleted from rkxx.db and marks
	                            	// its task as the current one; a rejected record stays on the
	                            	// device.
	                            	if(reStatus.equals("true")){
	                            		cjrk_rwid = cjrkBean.getRkxx_rwid();
	                            		FinalDb.create(mContext, "rkxx.db").deleteById(CjrkBean.class, cjrkBean.getXxcj_rkxx_id());
	                            	}else{
	                            		ToastUtil.showShortToast(mContext, "提交失败");
	                            		// A rejected record is counted in unsent and removed from
	                            		// its task's stored count, so the task is reported with
	                            		// fewer records.
	                            		countUnsent(cjrkBean.getRkxx_rwid());
	                            	}
	                            	// The next record is sent only from this success callback, so
	                            	// the requests run strictly one after another.
	                            	saveRkDoc(index + 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	 
	                        }

	                        @Override
	                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
	                        	// A transport failure only shows a toast; it does not call
	                        	// saveRkDoc with the next index.
	                        	ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
	                        }

							@Override
							public void onFinish() {
								super.onFinish();
								// Each request's onFinish closes the dialog that its onStart
								// opened.
								dismissProgressDialog();
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 特殊人群
	 * @param index
	 */
	private void saveTsrqDoc(final int index) {
		// Special-group counterpart of saveRkDoc's end case: it reports the last task with
		// category "2" and hands over to saveFwDoc.
		if (index >= tsrqBeanListCash.size()) {
			if(tsrqBeanListCash.size() > 0){
				updateRwcj(tsrqBeanListCash.get(index - 1).getTsrq_rwid(), "02", SharedPreferencesUtils.get(mContext, tsrqBeanListCash.get(index - 1).getTsrq_rwid(), "0").toString(), "2");
				tsrqBeanList.clear();
				tsrqBeanListCash.clear();
				tsrq_rwid = "";
			}
			saveFwDoc(0);
		} else {
			String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
	        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjTsrqDocAction", mContext.getString(R.string.saveDoc)) + "&formUnid=DECC6E0150176A790E4701D01C56576E";
	        RequestData requestD = new RequestData();
			final TsrqBean TsrqBean = tsrqBeanListCash.get(index);
			// Task boundary check against tsrq_rwid, as in saveRkDoc.
			if (index != 0 && !TextUtils.equals(tsrq_rwid, TsrqBean.getTsrq_rwid())) {
				updateRwcj(tsrq_rwid, "02", SharedPreferencesUtils.get(mContext, tsrq_rwid, "0").toString(), "2");
			}
			requestD.setUnid(TsrqBean.getXxcj_tsrq_id());
			requestD.setFlowUnid("");
			requestD.setNodeUnid("");
			requestD.setFormUnid("DECC6E0150176A790E4701D01C56576E");
			RequestData.RecordData red = requestD.new RecordData();
			red.setBeanFlag("Insert");
			red.setPkValue("");
			List<Fields> flist = new ArrayList<Fields>();
			Fields fields = new Fields();
			fields.setName("tsrq_xm");
			fields.setValue(TsrqBean.getTsrq_xm());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_xb");
			fields.setValue(TsrqBean.getTsrq_xb());
			fields.setDisplayValue(TsrqBean.getTsrq_xbcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_zz");
			fields.setValue(TsrqBean.getTsrq_zz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_sfz");
			fields.setValue(TsrqBean.getTsrq_sfz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_xl");
			fields.setValue(TsrqBean.getTsrq_xl());
			fields.setDisplayValue(TsrqBean.getTsrq_xlcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_mz");
			fields.setValue(TsrqBean.getTsrq_mz());
			fields.setDisplayValue(TsrqBean.getTsrq_mzcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_jg");
			fields.setValue(TsrqBean.getTsrq_jg());
			fields.setDisplayValue(TsrqBean.getTsrq_jgcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_hjdz");
			fields.setValue(TsrqBean.getTsrq_hjdz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_rylx");
			fields.setValue(TsrqBean.getTsrq_rylx());
			fields.setDisplayValue(TsrqBean.getTsrq_rylxcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("xxcj_tsrq_id");
			fields.setValue(TsrqBean.getXxcj_tsrq_id());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_rwid");
			fields.setValue(TsrqBean.getTsrq_rwid());
			flist.add(fields);
			fields = new Fields();
			fields.setName("tsrq_zt");
			fields.setValue("02");
			flist.add(fields);
			red.setFields(flist);
			requestD.setRecordData(red);
			try {
				RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"),
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showProgressDialog("保存中...");
							}

	                        @Override
	                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
	                            try {
	                            	JSONObject obj = new JSONObject(arg2);
	                            	String reStatus = obj.get("success").toString();
	                            	// Accepted records are deleted from tsrq.db; the local
	                            	// variable named TsrqBean shadows the class name, so
	                            	// TsrqBean.class still refers to the bean type.
	                            	if(reStatus.equals("true")){
	                            		tsrq_rwid = TsrqBean.getTsrq_rwid();
	                            		FinalDb.create(mContext, "tsrq.db").deleteById(TsrqBean.class, TsrqBean.getXxcj_tsrq_id());
	                            	}else{
	                            		ToastUtil.showShortToast(mContext, "提交失败");
	                            		countUnsent(TsrqBean.getTsrq_rwid());
	                            	}
	                            	// Advances to the next special-group record from the success
	                            	// callback only.
	                            	saveTsrqDoc(index + 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	 
	                        }

	                        @Override
	                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
	                        	ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
	                        }

							@Override
							public void onFinish() {
								super.onFinish();
								dismissProgressDialog();
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 采集房屋信息
	 * @param index
	 */
	private void saveFwDoc(final int index) {
		// House counterpart of the end case: it reports the last task with category "3" and hands
		// over to saveJgDoc.
		if (index >= cjfwBeanListCash.size()) {
			if(cjfwBeanListCash.size() > 0){
				updateRwcj(cjfwBeanListCash.get(index - 1).getFwxx_rwid(), "02", SharedPreferencesUtils.get(mContext, cjfwBeanListCash.get(index - 1).getFwxx_rwid(), "0").toString(), "3");
				cjfwBeanList.clear();
				cjfwBeanListCash.clear();
				cjfw_rwid = "";
			}
			saveJgDoc(0);
		} else {
			String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
	        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjFwxxDocAction", mContext.getString(R.string.saveDoc)) + "&formUnid=10628AD60623B502CAE557C0769AB03F";
	        RequestData requestD = new RequestData();
			final CjfwBean cjfwBean = cjfwBeanListCash.get(index);
			// Task boundary check against cjfw_rwid, as in saveRkDoc.
			if (index != 0 && !TextUtils.equals(cjfw_rwid, cjfwBean.getFwxx_rwid())) {
				updateRwcj(cjfw_rwid, "02", SharedPreferencesUtils.get(mContext, cjfw_rwid, "0").toString(), "3");
			}
			requestD.setUnid(cjfwBean.getXxcj_fwxx_id());
			requestD.setFlowUnid("");
			requestD.setNodeUnid("");
			requestD.setFormUnid("10628AD60623B502CAE557C0769AB03F");
			RequestData.RecordData red = requestD.new RecordData();
			red.setBeanFlag("Insert");
			red.setPkValue("");
			List<Fields> flist = new ArrayList<Fields>();
			Fields fields = new Fields();
			fields.setName("fwxx_fwmc");
			fields.setValue(cjfwBean.getFwxx_fwmc());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_szdq");
			fields.setValue(cjfwBean.getFwxx_szdq());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_fwdz");
			fields.setValue(cjfwBean.getFwxx_fwdz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_fzxm");
			fields.setValue(cjfwBean.getFwxx_fzxm());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_jzry");
			fields.setValue(cjfwBean.getFwxx_jzry());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_sfczw");
			fields.setValue(cjfwBean.getFwxx_sfczw());
			fields.setDisplayValue(cjfwBean.getFwxx_sfczwcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_jd");
			fields.setValue(cjfwBean.getFwxx_jd());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_wd");
			fields.setValue(cjfwBean.getFwxx_wd());
			flist.add(fields);
			fields = new Fields();
			fields.setName("xxcj_fwxx_id");
			fields.setValue(cjfwBean.getXxcj_fwxx_id());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_rwid");
			fields.setValue(cjfwBean.getFwxx_rwid());
			flist.add(fields);
			fields = new Fields();
			fields.setName("fwxx_zt");
			fields.setValue("02");
			flist.add(fields);
			red.setFields(flist);
			requestD.setRecordData(red);
			try {
				RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"),
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showProgressDialog("保存中...");
							}

	                        @Override
	                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
	                            try {
	                            	JSONObject obj = new JSONObject(arg2);
	                            	String reStatus = obj.get("success").toString();
	                            	// Accepted records are deleted from fwxx.db; rejected ones are
	                            	// counted and stay on the device.
	                            	if(reStatus.equals("true")){
	                            		cjfw_rwid = cjfwBean.getFwxx_rwid();
	                            		FinalDb.create(mContext, "fwxx.db").deleteById(CjfwBean.class, cjfwBean.getXxcj_fwxx_id());
	                            	}else{
	                            		ToastUtil.showShortToast(mContext, "提交失败");
	                            		countUnsent(cjfwBean.getFwxx_rwid());
	                            	}
	                            	// Advances to the next house record from the success callback
	                            	// only.
	                            	saveFwDoc(index + 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	 
	                        }

	                        @Override
	                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
	                        	ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
	                        }

							@Override
							public void onFinish() {
								super.onFinish();
								dismissProgressDialog();
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 采集机构信息
	 * @param index
	 */
	private void saveJgDoc(final int index) {
		// Last stage of the chain: after the organisation list, it reports the final task with
		// category "4" and then ends the whole submission.
		if (index >= cjjgBeanListCash.size()) {
			if(cjjgBeanListCash.size() > 0){
				updateRwcj(cjjgBeanListCash.get(index - 1).getJgxx_rwid(), "02", SharedPreferencesUtils.get(mContext, cjjgBeanListCash.get(index - 1).getJgxx_rwid(), "0").toString(), "4");
				cjjgBeanList.clear();
				cjjgBeanListCash.clear();
				cjjg_rwid = "";
			}
			// The selection is cleared after the upload, but strList is not reloaded here, so
			// submitted rows stay visible until the next refresh.
			if (sparseArray != null) {
				sparseArray.clear();
			}
            // unsent counts only records the server answered with success not true in this run;
            // zero gives the success toast.
            ToastUtil.showShortToast(this, unsent == 0 ? "提交成功" : "提交失败");
            dismissProgressDialog();
            // Leaves selection mode and hides the bottom bar, as the back key does.
            isVis = false;
            bottomLin.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
		} else {
			String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
	        url = SystemUtil.getUrl(mContext, url, "rwcjXxcjJgxxDocAction", mContext.getString(R.string.saveDoc)) + "&formUnid=C2F5D0817819A262C4E689F2D4778A27";
	        RequestData requestD = new RequestData();
			final CjjgBean cjjgBean = cjjgBeanListCash.get(index);
			// Task boundary check against cjjg_rwid, as in saveRkDoc.
			if (index != 0 && !TextUtils.equals(cjjg_rwid, cjjgBean.getJgxx_rwid())) {
				updateRwcj(cjjg_rwid, "02", SharedPreferencesUtils.get(mContext, cjjg_rwid, "0").toString(), "4");
			}
			requestD.setUnid(cjjgBean.getXxcj_jgxx_id());
			requestD.setFlowUnid("");
			requestD.setNodeUnid("");
			requestD.setFormUnid("C2F5D0817819A262C4E689F2D4778A27");
			RequestData.RecordData red = requestD.new RecordData();
			red.setBeanFlag("Insert");
			red.setPkValue("");
			List<Fields> flist = new ArrayList<Fields>();
			Fields fields = new Fields();
			fields.setName("jgxx_jgmc");
			fields.setValue(cjjgBean.getJgxx_jgmc());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_tyshxydm");
			fields.setValue(cjjgBean.getJgxx_tyshxydm());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_jglx");
			fields.setValue(cjjgBean.getJgxx_jglx());
			fields.setDisplayValue(cjjgBean.getJgxx_jglxcn());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_jgdz");
			fields.setValue(cjjgBean.getJgxx_jgdz());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_jgfzr");
			fields.setValue(cjjgBean.getJgxx_jgfzr());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_jglxdh");
			fields.setValue(cjjgBean.getJgxx_jglxdh());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_jgssry");
			fields.setValue(cjjgBean.getJgxx_jgssry());
			flist.add(fields);
			fields = new Fields();
			fields.setName("xxcj_jgxx_id");
			fields.setValue(cjjgBean.getXxcj_jgxx_id());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_rwid");
			fields.setValue(cjjgBean.getJgxx_rwid());
			flist.add(fields);
			fields = new Fields();
			fields.setName("jgxx_zt");
			fields.setValue("02");
			flist.add(fields);
			red.setFields(flist);
			requestD.setRecordData(red);
			try {
				RequestUtil.asyncRequest(mContext, url, new StringEntity(new Gson().toJson(requestD), "utf-8"),
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showProgressDialog("保存中...");
							}

	                        @Override
	                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
	                            try {
	                            	JSONObject obj = new JSONObject(arg2);
	                            	String reStatus = obj.get("success").toString();
	                            	// Accepted records are deleted from jgxx.db; rejected ones are
	                            	// counted and stay on the device.
	                            	if(reStatus.equals("true")){
	                            		cjjg_rwid = cjjgBean.getJgxx_rwid();
	                            		FinalDb.create(mContext, "jgxx.db").deleteById(CjjgBean.class, cjjgBean.getXxcj_jgxx_id());
	                            	}else{
	                            		ToastUtil.showShortToast(mContext, "提交失败");
	                            		countUnsent(cjjgBean.getJgxx_rwid());
	                            	}
	                            	// Advances to the next organisation record from the success
	                            	// callback only.
	                            	saveJgDoc(index + 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
	 
	                        }

	                        @Override
	                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
	                        	ToastUtil.showShortToast(mContext, "请求失败，请联系管理员");
	                        }

							@Override
							public void onFinish() {
								super.onFinish();
								dismissProgressDialog();
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first leaves selection mode; only a second back, outside that mode, closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isVis) {
				isVis = false;
				adapter.notifyDataSetChanged();
				bottomLin.setVisibility(View.GONE);
			} else
				finish();
		} else
			result = super.onKeyDown(keyCode, event);
		// Returns false for the back key even though it was handled here; other keys get the base
		// class result.
		return result;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A RESULT_OK from request code 1000 reloads the first page with the current search text
		// and without a sort.
		case 1000:
			if (resultCode == Activity.RESULT_OK) {
				page = 0;
				getData2(editContent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sorted list load: it sends orderField and sortType in addition to the parameters used by the
	 * unsorted getData2.
	 */
	public void getData2(String condition, String orderField, String sortType) {
		// A new column or direction restarts at page 0 and drops the selection; with curOrder
		// null, as after an unsorted load, the check is always true.
		if (!orderField.equals(curOrder) || !sortType.equals(curSort)) {
			page = 0;
			sparseArray.clear();
		}
		curOrder = orderField;
		curSort = sortType;
		String url = SystemUtil.getNotIsPhoneUrl(mContext,
				((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjJfRwxxDataListAction",
				"getData") + "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		List<RequestBean> extracon = new ArrayList<>();
		// Builds one CONTAIN condition per searchable column, joined by OR items. With three
		// columns this gives EXPRESSION, OR, EXPRESSION, OR, EXPRESSION; with no text or no config
		// the list is empty and is sent as "[]".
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
		// pageSize and rows are both sent with different values, 10 and 20.
		params.add("pageSize", "10");
		params.add("pageIndex", page + "");
		params.add("rows", "20");
		params.add("orderField", orderField);
		params.add("sortType", sortType);
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String recString = new String(arg2, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					JSONArray ja = new JSONArray(jo.get("data").toString());
					// The old rows are cleared only when a page-0 response arrives, so they stay
					// visible during the request and after a failed one.
					if (page == 0)
						strList.clear();
					for (int i = 0; i < ja.length(); i++) {
						YjsrwBean sb = new Gson().fromJson(ja.get(i).toString(),
								YjsrwBean.class);
						strList.add(sb);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				empty.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				if (page == 0)
					searchingLin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pullListView.onRefreshComplete();
				// onFinish runs after either success or failure, so the list view is refreshed and
				// the pull indicator stopped in both cases.
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
				// The empty image appears only when the list is empty and no failure hint is
				// showing; onFailure shows that hint before onFinish runs, so a failed load never
				// shows the empty image.
				if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
					empty.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.GONE);
				}
				searchingLin.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Undoes the increment from pull-up; page 0 is never decremented.
				if (page > 0) {
					page--;
				}
				refresh.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	/**
	 * Unsorted list load used for refresh, search, reload and unsorted paging; it sends no
	 * orderField or sortType.
	 */
	public void getData2(String condition) {
		// Clearing curOrder makes the next pull-up use this unsorted variant and makes the next
		// sorted call reset to page 0.
		curOrder = null;
		// The selection is kept while pages are appended, because existing positions do not
		// change; only a page-0 load clears it.
		if (page == 0)
			sparseArray.clear();
		String url = SystemUtil.getNotIsPhoneUrl(mContext,
				((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "rwcjJfRwxxDataListAction",
				"getData") + "&dataListUnid=" + dataListUnid;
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
		params.add("pageIndex", page + "");
		params.add("rows", "20");
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String recString = new String(arg2, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					JSONArray ja = new JSONArray(jo.get("data").toString());
					if (page == 0)
						strList.clear();
					for (int i = 0; i < ja.length(); i++) {
						YjsrwBean sb = new Gson().fromJson(ja.get(i).toString(),
								YjsrwBean.class);
						strList.add(sb);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				empty.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				if (page == 0)
					searchingLin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pullListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
				if (refresh.getVisibility() != View.VISIBLE && (strList == null || strList.size() == 0)) {
					empty.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.GONE);
				}
				searchingLin.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (page > 0) {
					page--;
				}
				refresh.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	/**
	 * Fetches the search configuration for this data list; it opens a progress dialog that its
	 * onFinish closes.
	 */
	public void getConfig() {
		String url = SystemUtil.getNotIsPhoneUrl(mActivity,
				((MyApplication) getApplicationContext()).getProjectURL() + "/app.action",
				"rwcjJfRwxxDataListAction",
				"getConfig") + "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		showProgressDialog();
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String recString = new String(arg2, "UTF-8");
					SearchingConfig sc = new Gson().fromJson(recString,SearchingConfig.class);
					// One column name is taken from each simple-search item, in the server's
					// order; a missing content or list throws, which the catch swallows, leaving
					// leftValue as before.
					leftValue = new String[sc.getContent().getSimpleSearchList().size()];
					for (int i = 0; i < sc.getContent().getSimpleSearchList().size(); i++) {
						leftValue[i] = ((SimpleSearch) sc.getContent().getSimpleSearchList().get(i)).getItemName();
					}
					// The first page loads automatically only when the "setting_load" preference
					// is true, with MyApplication.isLoad as the default; otherwise the list stays
					// empty until the user refreshes or searches.
					if ((Boolean) SharedPreferencesUtils.get(mContext, "setting_load", MyApplication.isLoad)) {
						page = 0;
						getData2(editContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

}
