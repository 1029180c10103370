/*
 * Shows the user's point balance and a paged list of point records in a pull-to-refresh list.
 * getWdjf fills the balance text, and getData loads one page of 20 records into strList, which
 * backs the adapter. Pulling down resets pageIndex to 0 and replaces the rows; pulling up moves to
 * the next page and sets isLoadMore so the existing rows are kept and the new page is appended.
 * The balance is reloaded on every resume, the list only on setup and pulls, and each request
 * shows a progress dialog from start to finish.
 */
package com.pelnetro.wellapp.myuser;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.WdjfBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.JfscActivity;
import com.pelnetro.wellapp.main.MyApplication;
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
import org.json.JSONException;
import org.json.JSONObject;

public class WdjfActivity extends WisdomActivity {
	/**
	 * Sent as dataListUnid with every list request.
	 */
	private String dataListUnid = "ea4b13d4b5e24800b8c26394871f7bc8";
	/**
	 * The adapter's backing list: requests add to or clear it, then notifyDataSetChanged redraws.
	 */
	private List<WdjfBean> strList = new ArrayList<WdjfBean>();
	private CommonAdapter<WdjfBean> adapter;
	/**
	 * Zero-based page number. A failed request rolls it back, so a retried pull-up asks for the
	 * same page again, e.g. page 2 fails → 1, and the next pull-up asks for 2.
	 */
	private int pageIndex = 0;
	private PullToRefreshListView permanentFamilyPlanningManagement_list;
	private ListView listView;
	private TextView my_kyjf;

	/**
	 * 是否加载更多
	 */
	private boolean isLoadMore = false;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title,"我的积分");
		my_kyjf = (TextView) findViewById(R.id.my_kyjf);
		permanentFamilyPlanningManagement_list = (PullToRefreshListView) findViewById(R.id.my_jf_lv);
		// BOTH enables pull-down refresh and pull-up paging.
		permanentFamilyPlanningManagement_list.setMode(PullToRefreshBase.Mode.BOTH);
		listView = permanentFamilyPlanningManagement_list.getRefreshableView();
		permanentFamilyPlanningManagement_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// isLoadMore stays false here, so onStart clears the list before page 0
						// arrives.
						pageIndex = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

						// After page 0, the first pull-up asks for page 1, the next 20 rows.
						pageIndex++;
						isLoadMore = true;
						getData();

					}

				});


		adapter = new CommonAdapter<WdjfBean>(mContext, strList, R.layout.listview_item_jfmx) {

			@Override
			public void convert(ViewHolder helper, WdjfBean item) {
				helper.setText(R.id.jfmx_bt, item.getJfmx_mxnr());
				helper.setText(R.id.jfmx_sj, item.getJfmx_hqsj());
				helper.setText(R.id.jfmx_jf, item.getJfmx_zf());
				// A value of 5 is shown as "+5".
				helper.setText(R.id.jfmx_jl, "+"+item.getJfmx_jffz());
			}

		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
			getWdjf();
			getData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the balance each time the screen comes back to the foreground, such as after
		// returning from JfscActivity.
		getWdjf();
	}
	public void getWdjf() {
		String url = SystemUtil.getNotIsPhoneUrl(mContext,((MyApplication)getApplicationContext()).getProjectURL()+"/app.action","jc_yhglJcYhxxDocAction","getJf");
		url = url +"&formUnid="+ "96784992C780A19FA39112264293CA63";
		RequestParams params = new RequestParams();
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] resbyte) {
				String recString = null;
				try {
					recString = new String(resbyte, "UTF-8");
			 // Expects an object with a string "content"; empty content or any parse error leaves
			 // the previous balance shown.
			 JSONObject json = new JSONObject(recString);
				String content =	json.getString("content");
					if(!TextUtils.isEmpty(content)){
						my_kyjf.setText(content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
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
//请求数据
	public void getData() {
		String url = SystemUtil.getNotIsPhoneUrl(mContext,((MyApplication)mContext.getApplicationContext()).getProjectURL()+"/app.action", "jfglJfJfmxDataListAction","getData");

		url = url + "&dataListUnid=" + dataListUnid;
		RequestParams params = new RequestParams();
		params.add("extracon", "");
		params.add("timestamp", "");
		params.add("categorycon", "");
		params.add("sortField", "");
		params.add("sortOrder", "");
		// pageSize and rows both ask for 20 records.
		params.add("pageSize", "20");
		params.add("pageIndex", pageIndex + "");
		params.add("rows", "20");
		RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
				//判断是否是加载更多
				if (!isLoadMore) {
					// A fresh load empties the list as soon as the request starts; a load-more
					// keeps the rows and appends.
					strList.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] resbyte) {
				String recString = null;
				try {
					recString = new String(resbyte, "UTF-8");
					try {
						// 解析json
						JSONObject json_total = new JSONObject(recString);

						// Each element of "data" is mapped to a WdjfBean by Gson and appended. If
						// the array is missing, the JSONException is printed and no rows are
						// added.
						JSONArray ja = json_total.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							WdjfBean tb = new Gson().fromJson(ja.get(i).toString(), WdjfBean.class);
							strList.add(tb);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Page 0 is never rolled back below zero.
				if (pageIndex > 0) {
					pageIndex--;
				}
				ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
				// Doing this in onFinish refreshes the list and collapses the pull header after
				// both success and failure. isLoadMore is only reset here, so it stays set until
				// the request ends.
				adapter.notifyDataSetChanged();
				permanentFamilyPlanningManagement_list.onRefreshComplete();
				isLoadMore = false;

			}
		});
	}

	public  void  getJfsc(View v){
		Intent getJfsc= new Intent(this,JfscActivity.class);
		startActivity(getJfsc);
	}

	protected int getMainContentViewId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_my_jf;
	}
}
