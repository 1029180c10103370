/*
 * Shows a pull-to-refresh list of posts fetched page by page from the project server, each row
 * with an avatar, price, title, name, two counts and a picture grid. initComponents wires the
 * list, the refresh callbacks and the row adapter, and initData starts the first fetch. Every
 * fetch goes through getData2, which reads the shared page counter, fills strList and lets
 * onFinish redraw. Pulling down resets page to 0 and reloads, pulling up advances page and
 * appends, and a RESULT_OK return from the detail screen (request code 2000) reloads from page 0.
 * The back key and the title-bar listener first leave isVis mode and hide the bottom menu, and
 * otherwise close the screen.
 */
package com.pelnetro.wellapp.myuser;

import android.content.Intent;
import android.text.TextUtils;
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
import com.pelnetro.wellapp.bean.WfbdBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.office.ViewPagerActivity;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.GridNoScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeXxfbActivity extends WisdomActivity {
	private PullToRefreshListView pullListView;
	private ListView listView;
	private CommonAdapter<WfbdBean> adapter;
	/**
	 * Backing list shared by the adapter and getData2; the adapter was built with this instance,
	 * so it is changed in place with clear and add, followed by notifyDataSetChanged.
	 */
	private List<WfbdBean> strList = new ArrayList<WfbdBean>();
	/**
	 * Receives every loaded post when the all button is selected and is emptied when it is
	 * deselected.
	 */
	private List<WfbdBean> selectList = new ArrayList<WfbdBean>();
	private String[] leftValue;
	/**
	 * Zero-based page index sent as pageIndex; at 0 a successful response replaces strList instead
	 * of appending to it.
	 */
	private int page = 0;
	private TextView refresh;
	private LinearLayout searchingLin;
	private ImageView empty;
	private String dataListUnid = "c0e47d808db448c2bf7688fdf10a762e";
	private String formUnid = "A2DDDE05E5CD5EF1A9A43F97A1940A9A";
	/**
	 * While true, the back key and the title-bar listener leave this mode instead of finishing.
	 */
	private boolean isVis = false;
	private LinearLayout searchLin;
	private RelativeLayout topLin;
	private String editContent = "";
	/**
	 * Static, so one value shared by all instances; convert rewrites it for each row just before
	 * displaying the avatar.
	 */
	private static String url1 = "";
	/**
	 * Avatar download base URL, built once here; each row appends its own picId.
	 */
	private String url2;
	private TextView all;
	private TextView delete ;
	private LinearLayout bottomLin;
	private List<HistoryBean> btnList = new ArrayList<HistoryBean>();
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_list_mqsb2;
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(HomeXxfbActivity.this, R.id.top_title, "跳蚤市场");
		refresh = (TextView) findViewById(R.id.please_refresh);
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		searchingLin = (LinearLayout) findViewById(R.id.seaching_lin);
		ImageView imageLoading = (ImageView) findViewById(R.id.searching);
		ImageUtil.display(HomeXxfbActivity.this, imageLoading,
				R.drawable.list_load);
		empty = (ImageView) findViewById(R.id.empty);
		bottomLin = (LinearLayout) findViewById(R.id.bottom_menu);

		// BOTH enables the pull-down and pull-up gestures handled by the two callbacks below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resetting to 0 makes onSuccess clear strList before adding, so the list
						// is replaced rather than duplicated.
						page = 0;
						getData2();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances to the next page; if the request fails, onFailure steps back so
						// the next pull asks again. Example: page 1 becomes 2, a failure returns
						// it to 1.
						page = page + 1;
						getData2();
					}

				});

		url2 = SystemUtil.getUrl(
				mContext,
				((MyApplication) getApplicationContext()).getProjectURL()
				+             "/downImgAct.action", "", "");
		url2 += "&formUnid=96784992C780A19FA39112264293CA63";
		adapter = new CommonAdapter<WfbdBean>(mContext, strList,
				R.layout.listview_home_xxfb) {
			// Runs for each visible row; row views are recycled, so each field is set in both the
			// filled and the empty case to avoid showing the previous item's text or image.
			@Override
			public void convert(final ViewHolder helper, final WfbdBean item) {
				if (!StringUtil.isEmpty(item.getRytxid())) {
					// For example, a rytxid of "x" gives url2 + "&picId=x".
					url1 = url2 + "&picId=" + item.getRytxid();
					ImageUtil.display(HomeXxfbActivity.this, helper.getImageView(R.id.iv_head), url1);
				}else{
					helper.getImageView(R.id.iv_head).setImageResource(R.drawable.head);
				}
				// Both the row container and the title open the detail screen with request code
				// 2000, which onActivityResult checks before reloading.
				helper.getView(R.id.rel_xxfb).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, XxfbDetailActivity.class);
						i.putExtra("unid",item.getMq_xxfb_id());
						startActivityForResult(i, 2000);
					}
				});
				helper.getView(R.id.tv_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, XxfbDetailActivity.class);
						i.putExtra("unid",item.getMq_xxfb_id());
						startActivityForResult(i, 2000);
					}
				});
				if (!StringUtil.isEmpty(item.getXxfb_jg())) {
					helper.setText(R.id.tv_jg, "￥" + item.getXxfb_jg());
				}else{
					helper.setText(R.id.tv_jg, "");
				}
				if (!StringUtil.isEmpty(item.getXxfb_scrc())) {
					helper.setText(R.id.tv_sc, item.getXxfb_scrc());
				}else{
					helper.setText(R.id.tv_sc, "");
				}
				if (!StringUtil.isEmpty(item.getXxfb_dzrs())) {
					helper.setText(R.id.tv_dz, item.getXxfb_dzrs());
				}else{
					helper.setText(R.id.tv_dz, "");
				}
				if (!StringUtil.isEmpty(item.getXxfb_xxbt())) {
				helper.setText(R.id.tv_bt, item.getXxfb_xxbt());
				}else{
					helper.setText(R.id.tv_bt, "");
				}
				if (!StringUtil.isEmpty(item.getRync())) {
					helper.setText(R.id.tv_name, item.getRync());
				}else{
					helper.setText(R.id.tv_name, "");
				}
			 	// The grid gets a new adapter per row built from the comma-separated tpids; since
			 	// getData2 keeps only the first id, it normally holds one picture.
			 	final GridNoScrollView gridNoScrollView =(GridNoScrollView) helper.getView(R.id.grid_view);
				List<String> tpList = new ArrayList<>();
				final String xxfbUnid = item.getMq_xxfb_id();
				if (!StringUtil.isEmpty(item.getTpids())) {
					String[] ids = item.getTpids().split(",");
					for (int i = 0 ;i < ids.length; i++) {
						tpList.add(ids[i]);
					}
					// Final reference so the click listener can look up the tapped id by position.
					final List<String> finalTpList = tpList;
					gridNoScrollView.setAdapter(new CommonAdapter<String>(mContext, tpList,
							R.layout.graidview__home_xxfb) {
						@Override
						public void convert(ViewHolder helper, String item) {
							String url = ((MyApplication) mContext.getApplicationContext())
									.getProjectURL() + "/app.action";
								url = SystemUtil.getUrl(mContext, url, "templateAttachmentAction", "down");
								// Picture URLs use the post id as docUnid and the picture id as
								// unid.
								url += "&formUnid=A2DDDE05E5CD5EF1A9A43F97A1940A9A&docUnid=" + xxfbUnid + "&attrType=normal&unid=" + item;
							ImageUtil.display(mContext, helper.getImageView(R.id.pic), url);
						}
					});
					gridNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						{
							String url = ((MyApplication) mContext.getApplicationContext())
									.getProjectURL() + "/app.action";
							url = SystemUtil.getUrl(mContext, url, "templateAttachmentAction", "down");
							// Rebuilds the same URL as the tapped cell and hands it to the viewer.
							url += "&formUnid=A2DDDE05E5CD5EF1A9A43F97A1940A9A&docUnid=" + xxfbUnid + "&attrType=normal&unid=" + finalTpList.get(position);
							Intent i = new Intent(mContext, ViewPagerActivity.class);
							i.putExtra("url", url);
							startActivity(i);
						}
						}
					});
					// Shown only when tpids is non-empty; GONE otherwise, so the row collapses
					// instead of leaving blank space.
					gridNoScrollView.setVisibility(View.VISIBLE);
				}else{
					gridNoScrollView.setVisibility(View.GONE);
				}


			}
		};
		listView.setAdapter(adapter);
		searchLin = (LinearLayout) findViewById(R.id.search_lin);
		topLin = (RelativeLayout) findViewById(R.id.top_layout);
		all = (TextView) findViewById(R.id.all);
		delete = (TextView) findViewById(R.id.delete);
		delete.setText("删除");
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the selection state, then copies all loaded posts into selectList or
				// empties it, and redraws.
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
		// Same logic as the back-key branch in onKeyDown.
		setOnMyClickListener(new OnMyClickListener() {
			@Override
			public void run(String arg) {
				if (isVis){
					isVis = false;
					adapter.notifyDataSetChanged();
					bottomLin.setVisibility(View.GONE);

				}else {
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// The first load uses page 0, so onStart shows the loading panel.
		getData2();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and returns false; every other key goes to the superclass.
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isVis){
					isVis = false;
					adapter.notifyDataSetChanged();
					bottomLin.setVisibility(View.GONE);
				}else {
					finish();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	/**
	 * Sends the list request for the current page asynchronously; callbacks run as onStart, then
	 * onSuccess or onFailure, then onFinish. pageSize and rows are both 20, so pageIndex 2 asks
	 * for the third block of 20.
	 */
	public void getData2() {
		String url = SystemUtil.getNotIsPhoneUrl(mContext,
				((MyApplication) getApplicationContext()).getProjectURL()
						+ "/app.action", "mqhd_xxfbMqXxfbDataListAction",
				"getData");
		url += "&dataListUnid=b3959421e08b49a58504ba5f046f69d4";
		RequestParams params = new RequestParams();
		List<RequestBean> extracon = new ArrayList<RequestBean>();

		// extracon is an empty list, which Gson serializes as "[]".
		params.add("extracon", new Gson().toJson(extracon));
		params.add("timestamp", "");
		params.add("categorycon", "");
		params.add("sortField", "");
		params.add("sortOrder", "");
		params.add("pageSize", "20");
		params.add("pageIndex", "" + page);
		params.add("rows", "20");
		params.add("isPhone","1");
		RequestUtil.asyncRequest(mActivity, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						try {
							String recString = new String(bytes, "UTF-8");
							JSONObject jo = new JSONObject(recString);
							// Expects a "data" field holding a JSON array; a missing field or bad
							// JSON throws into the catch below.
							JSONArray ja = new JSONArray(jo.get("data")
									.toString());
							// The clear happens only after the array parsed, so a malformed page-0
							// response keeps the old rows.
							if (page == 0) {
								strList.clear();
							}

							for (int j = 0; j < ja.length(); j++) {
								WfbdBean bean = new Gson().fromJson(
										ja.get(j).toString(), WfbdBean.class);
								// keep only the first picture id
								if (!TextUtils.isEmpty(bean.getTpids())) {
									// For example "p1,p2,p3" becomes "p1", so the row grid shows
									// one picture.
									bean.setTpids(bean.getTpids().split(",")[0]);
								}
							strList.add(bean);
							}
						} catch (Exception e) {
							// Parse errors are only printed; onFinish still runs and updates the
							// views.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int i, Header[] headers,
							byte[] bytes, Throwable throwable) {
						// Undoes the pull-up increment so page stays on the last loaded page; the
						// check keeps it from going below 0.
						if (page > 0) {
							page--;
						}
						ToastUtil.showShortToast(mContext, "加载失败，请稍后重试");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull animation and redraws whatever strList now holds, after
						// success or failure.
						pullListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						dismissProgressDialog();
						// The empty image appears only when no rows are loaded after this request.
						if (strList == null || strList.size() == 0) {
							empty.setVisibility(View.VISIBLE);
						} else {
							empty.setVisibility(View.GONE);
						}
						searchingLin.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();
						empty.setVisibility(View.GONE);
						refresh.setVisibility(View.GONE);
						// The loading panel appears only for a first-page load; pull-up relies on
						// the list's own footer.
						if (page == 0) {
							searchingLin.setVisibility(View.VISIBLE);
						}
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
		// 2000 matches the code used by both row click handlers; other codes or results that are
		// not OK leave the list unchanged.
		if (requestCode == 2000 && resultCode == RESULT_OK) {
			page = 0;
			getData2();
		}
	}

}
