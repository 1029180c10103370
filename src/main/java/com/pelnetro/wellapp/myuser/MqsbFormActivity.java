/*
 * Collects a public-opinion report from this screen and submits it to the server. saveDoc builds
 * the action URL, then gathers eight fields from the form views and shared preferences into one
 * RequestData record. It serializes that record to UTF-8 JSON with Gson and posts it
 * asynchronously through RequestUtil. The response handler keeps a progress dialog up while the
 * request runs, and closes the screen with RESULT_OK only when the server reports success.
 */
package com.pelnetro.wellapp.myuser;

import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.view.TextTextView2;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MqsbFormActivity extends WisdomActivity {
	private RelativeLayout save;
	/**
	 * Sent twice: as the formUnid query parameter and as the request body's form id.
	 */
	private String formUnid = "9768AF2E0E879317E81E8F0396A59439";// 表单unid
	/**
	 * Used as both the request's document unid and the record's primary key value.
	 */
	private String docUnid;// 保存文档的docunid

	@Override
	protected int getMainContentViewId() {
		// requestWindowFeature only takes effect before the content view is installed, so it is
		// requested here, where the layout id is handed over.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_mqsb_add;
	}

	@Override
	protected void initComponents() {
	}

	/**
	 * 保存并发送文档
	 */
	public void saveDoc(String action) {
		// The URL is the project URL plus /app.action. SystemUtil.getUrl then adds the action
		// class and method names, and the form unid is appended last as a query parameter.
		String urlAction = ((MyApplication) getApplicationContext())
				.getProjectURL();
		urlAction = urlAction + "/app.action";
		urlAction = SystemUtil.getUrl(mContext, urlAction,
				"mqhd_mqsbMqMqsbDocAction", "saveDocAndSend");
		urlAction += "&formUnid=" + formUnid;
		List<Fields> fList = new ArrayList<Fields>();
		RequestData requestD = new RequestData();
		requestD.setUnid(docUnid);
		requestD.setFlowUnid("0A41F520420E8761F24E72DB64640048");// 流程id
		requestD.setNodeUnid("6104C3D62FDA4189582C72DBAD13EFF4");// 开始节点id
		requestD.setFormUnid(formUnid);
		RequestData.RecordData red = requestD.new RecordData();
		// The caller's action string becomes the record's bean flag.
		red.setBeanFlag(action);
		red.setPkValue(docUnid);
		try {
			Fields f1 = new Fields();
			f1.setName("mqsb_yhid");
			// Preference values are turned into strings by concatenation with "", with "" as the
			// default when the key is absent.
			f1.setValue("" + SharedPreferencesUtils.get(this, "userUnid", ""));
			fList.add(f1);

			Fields f2 = new Fields();
			f2.setName("mqsb_mqlx");
			// The type field sends the selected code as its value and the visible text as its
			// display value.
			f2.setValue(((TextTextView2) findViewById(R.id.mqsb_mqlx)).getSelect());
			f2.setDisplayValue(((TextTextView2) findViewById(R.id.mqsb_mqlx)).getContent());
			fList.add(f2);

			Fields f3 = new Fields();
			f3.setName("mqsb_mqms");
			f3.setValue(((EditText) findViewById(R.id.content)).getText().toString());
			fList.add(f3);

			Fields f4 = new Fields();
			f4.setName("mqsb_dd");
			f4.setValue(((TextView) findViewById(R.id.address)).getText().toString());
			fList.add(f4);

			Fields f5 = new Fields();
			f5.setName("mqsb_sbrxm");
			f5.setValue("" + SharedPreferencesUtils.get(this, "wgymc", ""));
			fList.add(f5);

			Fields f6 = new Fields();
			f6.setName("mqsb_mqjd");
			// mqsb_mqjd is always sent as the constant "1".
			f6.setValue("1");
			fList.add(f6);
			
			// mqsb_cjry and mqsb_cjryid repeat the same two preference values used for mqsb_sbrxm
			// and mqsb_yhid.
			Fields f7 = new Fields();
			f7.setName("mqsb_cjry");
			f7.setValue("" + SharedPreferencesUtils.get(this, "wgymc", ""));
			fList.add(f7);
			Fields f8 = new Fields();
			f8.setName("mqsb_cjryid");
			f8.setValue("" + SharedPreferencesUtils.get(this, "userUnid", ""));
			fList.add(f8);

			red.setFields(fList);
		} catch (Exception e) {
			// If any view lookup or cast fails, setFields is skipped, so the record is still sent
			// but without a field list.
			e.printStackTrace();
		}
		requestD.setRecordData(red);
		try {
			RequestUtil.asyncRequest(mContext, urlAction, new StringEntity(
					new Gson().toJson(requestD), "utf-8"),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// The dialog shown here is dismissed in onFinish, which runs after
							// both success and failure.
							showProgressDialog("保存中...");// 显示进度条
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseString) {
							try {
								JSONObject jo = new JSONObject(responseString);
								// 判断是否成功
								if (jo.get("success").toString()
										.equals("true")) {
									// 成功
									AlertBaseHelper.showTip(mContext, null,
											"保存成功");
									// RESULT_OK tells the calling screen that a report was saved
									// before this one closes.
									mContext.setResult(RESULT_OK);
									mContext.finish();
								} else {
									AlertBaseHelper.showTip(mContext, null,
											"保存失败，" + jo.get("message").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {

						}

						@Override
						public void onFinish() {
							super.onFinish();
							dismissProgressDialog();// 关闭进度条
						}
					});
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		setReturnBtnEnable2("民情上报");
	}
}
