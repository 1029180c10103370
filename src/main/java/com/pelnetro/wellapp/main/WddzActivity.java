/*
 * Shows a paged, pull-to-refresh list of WddzBean records fetched from the project server, where
 * each row can be made the default, deleted, edited, or tapped to return it to the caller.
 * initComponents wires the views, builds the adapter over strList and starts the first getData2
 * load. Each later change edits strList in place and then calls adapter.notifyDataSetChanged. The
 * page field is shared by the pull listeners, getData2 and onActivityResult: page 0 rebuilds the
 * list, and higher pages append to it.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelnetro.wellapp.bean.WddzBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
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

public class WddzActivity extends WisdomActivity {

	/**
	 * Request code for both DzDetailActivity launches; onActivityResult reloads for this code or
	 * for 1000.
	 */
	private static final int REQUESTCODE = 3219;
	private CommonAdapter<WddzBean> adapter;
	private TextView refresh;
	private ImageView empty;
	private ListView listView;
	private LinearLayout searchingLin;
	/**
	 * Loading, default-setting and deletion all act on this one list in place, and each is
	 * followed by adapter.notifyDataSetChanged.
	 */
	private List<WddzBean> strList = new ArrayList<WddzBean>();
	
	/**
	 * Zero-based index sent as pageIndex. It is reset to 0 by pull-down and by an OK detail
	 * result, incremented by pull-up, and stepped back by one on a failed load, but never below 0.
	 */
	private int page = 0;
	private PullToRefreshListView pullListView;
	private String dataListUnid = "03f992e382ac4df39cd54e4c61d04939";
	
	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "我的地址");
		
		refresh = (TextView) findViewById(R.id.please_refresh);
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
		ImageView searching = (ImageView) findViewById(R.id.searching);
		ImageUtil.display(this,searching, R.drawable.list_load);
		empty = (ImageView) findViewById(R.id.empty);
		
		// BOTH turns on pull-down for a reload and pull-up for the next page.
		pullListView.setMode(Mode.BOTH);
		
		listView = pullListView.getRefreshableView();
		
		findViewById(R.id.add).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DzDetailActivity.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
		
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With page at 0, the success handler clears strList before adding rows, so a
				// pull-down replaces the list instead of appending to it.
				page = 0;
				getData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after the first load at page 0, pulling up sends pageIndex 1 and
				// appends the results; if that request fails, onFailure sets page back to 0.
				page++;
				getData2();
			}
		});
		
		adapter = new CommonAdapter<WddzBean>(mContext,strList, R.layout.item_wddz) {
			// Row views may be reused, so the checkbox is first reset to unchecked and enabled
			// before the record's own flag is applied; otherwise a reused row could stay checked
			// and disabled.
			@Override public void convert(ViewHolder helper, final WddzBean item) {
				
				((CheckBox) helper.getView(R.id.check)).setChecked(false);
				((CheckBox) helper.getView(R.id.check)).setEnabled(true);
				helper.setText(R.id.shr, item.getShdz_shr());
				
				helper.setText(R.id.number, item.getShdz_lxdh());
				helper.setText(R.id.shdz, item.getShdz_xxdz());
				
				
				// Only the exact string "1" marks the default, and null or any other value leaves
				// the box unchecked. The default row is disabled, so the default is changed by
				// ticking another row rather than unticking this one.
				boolean equals = TextUtils.equals("1", item.getShdz_sfmr());
               ((CheckBox) helper.getView(R.id.check)).setChecked(equals);
               if(equals){
            	   ((CheckBox) helper.getView(R.id.check)).setEnabled(false);
               }
				
				helper.getView(R.id.check).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The CheckBox has already toggled when onClick runs, so a request is sent
						// only when the box has just been ticked.
						if(((CheckBox) v).isChecked()){
							setMrdz(item);
						}
					}
				});
				
				helper.getView(R.id.delete).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                            deletedz(item);
					}
				});
				helper.getView(R.id.edit).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Editing passes the record id as "unid"; the add button above opens the
						// same screen without it.
						Intent intent = new Intent(mContext,DzDetailActivity.class);
						intent.putExtra("unid", item.getJc_shdz_id());
						startActivityForResult(intent, REQUESTCODE);
					}
				});
				
				helper.getView(R.id.container).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands the whole item back under "data" with RESULT_OK and closes the
						// screen; putExtra with an object needs WddzBean to be Serializable or
						// Parcelable.
						Intent intent = new Intent();
						intent.putExtra("data",item);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		};
		listView.setAdapter(adapter);
		
		getData2();
	}

	/**
	 * Posts the record id, and on success updates the flags locally instead of reloading. Example:
	 * with three rows where the second is default, ticking the third leaves flags 0, 0, 1.
	 * Matching uses ==, so item must be the same instance held in strList.
	 */
	private void setMrdz(final WddzBean item) {
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
		String formUnid = "86D9D70253869586226DD652FD698D32";
		url = SystemUtil.getNotIsPhoneUrl(mContext,url, "jc_yhglJcShdzDocAction", "setMrdz");
		url += "&formUnid="+formUnid;
		RequestParams params = new RequestParams();
		params.put("unid", item.getJc_shdz_id());
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
			@Override public void onStart() {
				super.onStart();
				showProgressDialog("设置默认地址...");
			}
			@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String recString = new String(responseBody,"UTF-8");
					Gson gson = new Gson();
					CcipResult r = gson.fromJson(recString, CcipResult.class);
					// Success means the field equals the string "true"; otherwise the list is left
					// unchanged. An unparsable body or a null result throws, and the exception is
					// caught and printed.
					if(r.getSuccess()!=null && r.getSuccess().equals("true")){
						for (WddzBean wddzBean : strList) {
							wddzBean.setShdz_sfmr(wddzBean == item ? "1" : "0");
							wddzBean.setShdz_sfmr_cn_(wddzBean == item ?"是" : "否");
							
						}
						adapter.notifyDataSetChanged();
						ToastUtil.showShortToast(mContext, "设置成功");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			@Override public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the progress dialog is always
				// dismissed.
				dismissProgressDialog();
			}

			@Override public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});
	}
	
	/**
	 * Sends the record id as "unids" and, on confirmed success, removes that same instance from
	 * strList without reloading.
	 */
	private void deletedz(final WddzBean item) {
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(this,url, "appDocAction", "deleteDoc");
		url += "&formUnid=86D9D70253869586226DD652FD698D32";
		RequestParams params = new RequestParams();
		params.put("unids",  item.getJc_shdz_id());
		RequestUtil.asyncRequest(this, url, params, new AsyncHttpResponseHandler() {
			@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
			@Override public void onStart() {
				super.onStart();
				showProgressDialog("正在删除中...");
			}
			@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String recString = new String(responseBody,"UTF-8");
					Gson gson = new Gson();
					CcipResult r = gson.fromJson(recString, CcipResult.class);
					if(r.getSuccess()!=null && r.getSuccess().equals("true")){
						AlertBaseHelper.showTip(mContext, null,"删除成功");
						strList.remove(item);
						adapter.notifyDataSetChanged();
					}else{
						AlertBaseHelper.showTip(mContext, null,"删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Runs after every successful response, whether the delete succeeded or not, so
				// removing the last row shows the empty image.
				if(strList == null|| strList.size() == 0){
					empty.setVisibility(View.VISIBLE);
				}else{
					empty.setVisibility(View.GONE);
				}
				
			}
			@Override public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});
	}
	
	
	@Override
	protected void initData() {
		
	}
	
	
	/**
	 * Requests one page, at index page, from the data-list action. The handlers clear or append
	 * rows, roll page back on failure, and refresh the list and empty state when finished.
	 */
	public void getData2() {
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";

		url = SystemUtil.getNotIsPhoneUrl(mContext,url, "rwcjJfRwxxDataListAction", "getData");
		url += "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		params.add("timestamp", "");
		params.add("categorycon", "");
		params.add("sortField", "");//排序字段
		params.add("sortOrder", "");//排序类型
		params.add("pageSize", "10");
		params.add("pageIndex", page + "");
		params.add("rows", "20");
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
					@Override public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						if (page > 0) {
							page--;
						}
						ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
					}
					@Override public void onStart() {
						super.onStart();
						empty.setVisibility(View.GONE);
						refresh.setVisibility(View.GONE);
						// The loading indicator is shown only for a first-page load; loading
						// further pages relies on the pull-to-refresh footer.
						if (page == 0)
							searchingLin.setVisibility(View.VISIBLE);
					}
					@Override public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
						try {
							String recString = new String(responseBody, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							// Expects a top-level "data" array. If this throws, the clear below is
							// skipped and the old rows stay; a failure inside the loop keeps the
							// rows added before it.
							JSONArray ja = new JSONArray(jo.get("data").toString());
							if (page == 0)
								strList.clear();
							for (int i = 0; i < ja.length(); i++) {
								WddzBean sb = new Gson().fromJson(ja.get(i).toString(), WddzBean.class);
								strList.add(sb);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs after both success and failure, so the pull header or footer is always
					// released and the empty image recomputed.
					public void onFinish() {
						super.onFinish();
						pullListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						dismissProgressDialog();

						if (strList != null && strList.size() != 0) {
							empty.setVisibility(View.GONE);
						} else {
							empty.setVisibility(View.VISIBLE);
						}
						searchingLin.setVisibility(View.GONE);
					};

					@Override public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}

	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any OK result for these codes reloads from page 0, and the returned intent's data is not
		// read.
		if (requestCode == 1000 || requestCode == REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				page = 0;
				getData2();
			}
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_wddz_list;
	}

}
