/*
 * Lets the user create or edit one address record and save it to the server. initData reads an
 * "unid" extra and, when it is non-empty, getDoc loads that record and fills the form from its
 * named fields. The save button checks three required inputs before saveDoc builds a RequestData
 * whose RecordData carries one Fields entry per form value and posts it as JSON. An empty unid
 * makes the save an Insert that also stamps a creation time, while a non-empty one makes it an
 * Update. The location button fills the area code and area name from AddressUtils.
 */
package com.pelnetro.wellapp.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.RequestData;
import com.pelnetro.wellapp.bean.ResultData;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AddressLocation;
import com.pelnetro.wellapp.utils.AddressUtils;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.IAddressLocateDelegate;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息详细
 */
public class DzDetailActivity extends WisdomActivity
{

	/**
	 * Record id from the launching intent; null or empty means a new record, and both saveDoc and
	 * getDoc read it.
	 */
	private String unid;

	private TextEditView shdz_shr;
	private TextEditView shdz_lxdh;
	/**
	 * Holds two values: a display name (getContent/setEditContent) and a code
	 * (getSelect/setDzSelect), both needed before saving.
	 */
	private TextTextView2 shdz_szdqmc;

	private EditText shdz_xxdz;
	/**
	 * Created on the first location tap and reused by later taps.
	 */
	private AddressUtils addressUtils;

	@Override
	protected void initComponents()
	{
		TopUtil.updateTitle(this, R.id.top_title, "收货地址");

		shdz_shr = (TextEditView) findViewById(R.id.shdz_shr);
		shdz_lxdh = (TextEditView) findViewById(R.id.shdz_lxdh);
		shdz_szdqmc = (TextTextView2) findViewById(R.id.shdz_szdqmc);
		shdz_xxdz = (EditText) findViewById(R.id.shdz_xxdz);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in order and only the first missing value is reported; saveDoc runs
				// only when all three pass.
				if (TextUtils.isEmpty(shdz_shr.getEditContent()))
					AlertBaseHelper.showTip(mContext, null, "收货人不能为空");
				else if (TextUtils.isEmpty(shdz_lxdh.getEditContent()))
					AlertBaseHelper.showTip(mContext, null, "联系电话不能为空");
				else if (TextUtils.isEmpty(shdz_szdqmc.getContent()) || TextUtils.isEmpty(shdz_szdqmc.getSelect()))
					AlertBaseHelper.showTip(mContext, null, "所在地区不能为空");
				else
					saveDoc();
			}
		});

		findViewById(R.id.location).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(addressUtils == null)
					addressUtils = new AddressUtils();
				addressUtils.locateAddress(mContext,
						new IAddressLocateDelegate()
						{
							@Override
							public void onReceiveLocation(AddressLocation al)
							{
								// Appending "" turns the area code into the string form
								// setDzSelect takes.
								shdz_szdqmc.setDzSelect(al.getAreacode() + "");
								shdz_szdqmc.setEditContent(al.getAddress());
								// Locating stops after the first result, so later fixes do not
								// overwrite the fields.
								addressUtils.stopLocating();
							}
						});

			}
		});
	}

	private void saveDoc()
	{
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";

		url = SystemUtil.getUrl(mContext, url, "jc_yhglJcShdzDocAction", mContext.getString(R.string.saveDoc));
		// The same form id goes both in the query string and in the request body below.
		url += "&formUnid=86D9D70253869586226DD652FD698D32";

		RequestData requestD = new RequestData();
		requestD.setUnid(unid);
		requestD.setFlowUnid("");
		requestD.setNodeUnid("");
		requestD.setFormUnid("86D9D70253869586226DD652FD698D32");

		RequestData.RecordData recordData = requestD.new RecordData();
		// An empty unid gives "Insert" with a null or empty pkValue; any other unid gives "Update"
		// keyed by it.
		recordData.setBeanFlag(TextUtils.isEmpty(unid) ? "Insert" : "Update");
		recordData.setPkValue(unid);

		List<Fields> fList = new ArrayList<>();

		Fields shrField = new Fields();
		shrField.setName("shdz_shr");
		shrField.setValue(shdz_shr.getEditContent());
		fList.add(shrField);

		Fields lxdhField = new Fields();
		lxdhField.setName("shdz_lxdh");
		lxdhField.setValue(shdz_lxdh.getEditContent().toString());
		fList.add(lxdhField);


		Fields yhdlidField = new Fields();
		yhdlidField.setName("shdz_yhdlid");
		// Falls back to "" when no "userUnid" preference is stored.
		yhdlidField.setValue(SharedPreferencesUtils.get(this, "userUnid", "").toString());
		fList.add(yhdlidField);


		Fields szdqbmField = new Fields();
		szdqbmField.setName("shdz_szdqbm");
		// Code and display name are sent as two fields, and getDoc maps them back by these same
		// names.
		szdqbmField.setValue(shdz_szdqmc.getSelect());
		fList.add(szdqbmField);


		Fields szdqmcField = new Fields();
		szdqmcField.setName("shdz_szdqmc");
		szdqmcField.setValue(shdz_szdqmc.getContent());
		fList.add(szdqmcField);


		Fields xxdzField = new Fields();
		xxdzField.setName("shdz_xxdz");
		xxdzField.setValue(shdz_xxdz.getText().toString());
		fList.add(xxdzField);


		Fields jcShdzIdField = new Fields();
		jcShdzIdField.setName("jc_shdz_id");
		// Repeats unid as a field, so on an insert it carries the same empty value as pkValue.
		jcShdzIdField.setValue(unid);
		fList.add(jcShdzIdField);

		// Only inserts get a creation time, so an update leaves the stored value unchanged.
		if (TextUtils.isEmpty(unid))
		{
			Fields cjsjField = new Fields();
			// Lowercasing gives the field name "shdz_cjsj", matching the other lowercase names.
			cjsjField.setName("SHDZ_CJSJ".toLowerCase());
			cjsjField.setValue((new SimpleDateFormat("yyyy/MM/dd HHmmss")).format(new Date()));
			fList.add(cjsjField);
		}

		recordData.setFields(fList);
		requestD.setRecordData(recordData);

		try
		{
			// Gson serialises the whole RequestData and the body is sent as UTF-8; an unsupported
			// charset is only logged and nothing is sent.
			RequestUtil.asyncRequest(mContext, url,
					new StringEntity(new Gson().toJson(requestD),
					"utf-8"), new TextHttpResponseHandler()
			{
				@Override
				public void onStart()
				{
					super.onStart();
					showProgressDialog("保存中...");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					ToastUtil.showShortToast(mContext, "保存失败");
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// onFinish follows both success and failure, so the progress dialog always
					// closes.
					dismissProgressDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString)
				{
					try
					{
						JSONObject jo = new JSONObject(responseString);
						// Comparing the string form lets either a JSON boolean true or the string
						// "true" count as success.
						if (jo.get("success").toString().equals("true"))
						{
							ToastUtil.showShortToast(mContext, "保存成功");
							// RESULT_OK tells the starting activity that the save went through
							// before this screen closes.
							mContext.setResult(mContext.RESULT_OK);
							mContext.finish();
						}
						else
						{
							ToastUtil.showShortToast(mContext, "保存失败，" + jo.get("message").toString());
						}
					}
					catch (JSONException e)
					{
						// A body that is not JSON, or lacks "success" or "message", ends here and
						// is only logged, with no toast.
						e.printStackTrace();
					}
				}
			});
		}
		catch (java.nio.charset.UnsupportedCharsetException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.activity_shdz;
	}

	@Override
	protected void initData()
	{
		// Without a unid the form stays blank and the next save becomes an insert.
		unid = getIntent().getStringExtra("unid");
		if (!TextUtils.isEmpty(unid))
		{
			getDoc();
		}
	}

	public void getDoc()
	{
		String url = ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action";
		url = SystemUtil.getUrl(mContext, url, "jc_yhglJcShdzDocAction", mContext.getString(R.string.getDoc));
		url += "&formUnid=86D9D70253869586226DD652FD698D32";

		RequestParams params = new RequestParams();
		params.put("unid", unid);

		RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				showProgressDialog("");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				try
				{
					// The body is decoded as UTF-8 and parsed into ResultData before its fields
					// are read.
					String recString = new String(arg2, "UTF-8");
					ResultData rd = new Gson().fromJson(recString, ResultData.class);
					List<Fields> fields = rd.getContent().getRecordData().getFields();
					for (Fields field : fields)
					{
						// Fields with an empty name or value are skipped, so the view keeps its
						// current content.
						if(TextUtils.isEmpty(field.getName()) || TextUtils.isEmpty(field.getValue()))
							continue;
						// Names not listed, such as "shdz_yhdlid", are ignored.
						switch (field.getName())
						{
							case "shdz_shr":
								shdz_shr.setEditContent(field.getValue());
								break;
							case "shdz_lxdh":
								shdz_lxdh.setEditContent(field.getValue());
								break;
							case "shdz_szdqmc":
								shdz_szdqmc.setEditContent(field.getValue());
								break;
							case "shdz_szdqbm":
								shdz_szdqmc.setDzSelect(field.getValue());
								break;
							case "shdz_xxdz":
								shdz_xxdz.setText(field.getValue());
								break;
						}
					}
				}

				catch (Exception e)
				{
					// Any parse error or missing content object is only logged and leaves the form
					// as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize)
			{
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}
}
