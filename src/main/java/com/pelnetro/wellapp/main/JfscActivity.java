/*
 * Displays a points store: the user's points balance above a grid of redeemable items, each with
 * its name, point cost, picture and an out-of-stock marker. initComponents wires the seek bar and
 * navigation buttons, and initData binds the grid to the shared `list`. Each onResume calls
 * getWdjf, which fetches the balance and then, whether it succeeds or fails, calls getSpData(-1)
 * to load every item. Moving the seek bar calls getSpData with the bar's value, so only items
 * costing between 0 and that value are listed. Each response clears `list`, refills it in place
 * and notifies the adapter.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.LpxxBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.RequestUtil;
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

public class JfscActivity extends WisdomActivity {

	private TextView wdjg;
	private GridView gridView;
	private CommonAdapter<LpxxBean> adapter;
	/**
	 * The adapter renders this list, the grid click listener indexes into it, and getSpData
	 * refills it in place, so this one instance must be kept rather than reassigned.
	 */
	private List<LpxxBean> list = new ArrayList<LpxxBean>();
	private SeekBar mSeekBar;
	private TextView value;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "积分商城");
		wdjg = findViewById(R.id.wdjg);
		gridView = findViewById(R.id.grid_view);
		mSeekBar = findViewById(R.id.progress);
		value = findViewById(R.id.value);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every progress change, including programmatic ones, sends a new request bounded
				// by the current value; for example, progress 300 asks for items with ksjf 0 and
				// jzjf 300.
				value.setText("" + progress);
				getSpData(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		findViewById(R.id.dhjl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JfscActivity.this, DhjlActivity.class));
			}
		});
		findViewById(R.id.dhph).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JfscActivity.this, DhphActivity.class));
			}
		});
		findViewById(R.id.addGwc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, GwcActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new CommonAdapter<LpxxBean>(this, list, R.layout.gridview_item_jfsc) {
			@Override
			public void convert(ViewHolder helper, LpxxBean item) {
				helper.setText(R.id.title, item.getLpxx_lpmc());
				((ImageView) helper.getView(R.id.iv_num)).setVisibility(View.GONE);
				helper.setText(R.id.num, item.getLpxx_xhjf());
				if (!TextUtils.isEmpty(item.getLpxx_lptp())) {
					// The picture id is appended to the project's image download action, and
					// loading is skipped when the item has no picture id.
					ImageUtil.display(mContext, (ImageView) helper.getView(R.id.iv),
							MyApplication.getInstance().getProjectURL() + "//downImgAct.action?formUnid=" + "255D6B81F0A871FFED81BF7DFFEC898E" + "&picId=" + item.getLpxx_lptp());
				}
				String lpxx_sysl = item.getLpxx_sysl();
				// The marker is hidden only when the remaining count is numeric and above zero;
				// for example, "5" hides it, while "0", "" or a non-numeric value shows it.
				if (!TextUtils.isEmpty(lpxx_sysl) && StringUtil.isNumer(lpxx_sysl)) {
					if (Integer.valueOf(lpxx_sysl) > 0) {
						((ImageView) helper.getView(R.id.iv_num)).setVisibility(View.GONE);
					} else {
						((ImageView) helper.getView(R.id.iv_num)).setVisibility(View.VISIBLE);
					}
				} else {
					((ImageView) helper.getView(R.id.iv_num)).setVisibility(View.VISIBLE);
				}
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(mContext, LpxqActivity.class);
				// The grid position indexes `list` directly because the adapter is backed by the
				// same list.
				intent.putExtra("unid", list.get(i).getJf_lpxx_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance each time the screen returns to the foreground, and that in turn
		// reloads the item list.
		getWdjf();
	}

	public void getWdjf() {
		String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action", "jc_yhglJcYhxxDocAction", "getJf");
		url += "&formUnid=" + "96784992C780A19FA39112264293CA63";
		RequestParams params = new RequestParams();
		// 发送请求
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				try {
					String recString = new String(bytes, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					String content = jo.getString("content");
					// The balance is taken as the raw "content" string and shown unchanged.
					wdjg.setText(content);
					// Both success and failure end in an unfiltered load (-1), so the grid is
					// filled even when the balance request fails, regardless of the seek bar's
					// position.
					getSpData(-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				getSpData(-1);

			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/*
	 *	获取商品列表
	 */
    private void getSpData(int num) {

		String url = SystemUtil.getNotIsPhoneUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL()
				+ "/app.action", "jfglJfLpxxDataListAction", "getData");
		url += "&dataListUnid=" + "facba078008046488e1435d5dddbf4f2";
		RequestParams params = new RequestParams();
		// A negative value sends no range parameters and so requests all items; a value of zero or
		// more sends the range 0 to num.
		if(num>=0) {
			params.put("ksjf","0");
			params.put("jzjf",num+"");
			showProgressDialog();
		}
		// 发送请求
		RequestUtil.asyncRequest(mActivity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				try {
					String recString = new String(bytes, "UTF-8");
					JSONObject jo = new JSONObject(recString);
					JSONArray ja = new JSONArray(jo.get("data").toString());
					// The list is cleared only after the response and its "data" array have
					// parsed, so a reply without valid JSON or a "data" array leaves the previous
					// items shown.
					list.clear();
					for (int j = 0; j < ja.length(); j++) {
						// Each array element is turned back into JSON text and mapped to LpxxBean
						// by Gson.
						LpxxBean bean = new Gson().fromJson(ja.get(j).toString(), LpxxBean.class);
						list.add(bean);
					}
					adapter.notifyDataSetChanged();
					// The progress dialog shown at request start is closed here once the grid has
					// been refreshed.
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				dismissProgressDialog();

			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}


	@Override
	protected int getMainContentViewId() {
		// The base activity inflates this layout as the screen's content.
		return R.layout.acticity_jfsc;
	}

}
