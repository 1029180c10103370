/*
 * Runs a registration screen where the user enters a phone number, nickname and password. A
 * watcher on the password field shows length or character errors while typing, and registerUser,
 * which takes the clicked View, checks the password again before calling saveDoc. saveDoc sends
 * phone, nickname and the upper-cased MD5 of the password as JSON to the userRegisterAction add
 * method and closes the screen on success. Phone and nickname get no checks in this class.
 */
package com.pelnetro.wellapp.homepage;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.MD5Encrypt;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @类描述: 用户注册
 */
public class UserRegisterActivity extends WisdomActivity {
	/**
	 * True means the next tap on the eye icon reveals the password; each tap flips it.
	 */
	private boolean pwetShowPw= true;

	private EditText et_nc;
	private EditText et_phone_num;
	private EditText et_pw;
	private ImageView img_pwet_visible;


	@Override
	protected int getMainContentViewId() {
		//requestWindowFeature()用来设置窗口的特征：

		//参数FEATURE_CONTENT_TRANSITIONS：是否允许使用transitions框架。当设为true时,说明当前Window允许使用transitions.

		//参数FEATURE_CUSTOM_TITLE：是否使用自定义标题。当设为true时，说明当前Window没有系统的标题栏，但有自定义的标题栏。

		//参数FEATURE_NO_TITLE：是否去掉标题栏。当设为true，说明当前Window没有标题栏。

		//参数FEATURE_ACTIVITY_TRANSITIONS：是否允许Activity Window使用transitions框架。当设为true，说明当前Window允许Activity Window使用transitions。

		//参数FEATURE_CONTENT_TRANSITIONS：是否允许是用在Content上的transitions框架。当设为true，说明当前Window允许使用transitions.

		//参数FEATURE_OPTIONS_PANEL：当设为true，说明当前Window的optionsmenu是可见的，否则就不可见。

		//参数FEATURE_PROGRESS：是否显示在tile bar上的progress指示器。当设为true，说明需要显示。

		//参数FEATURE_SWIPE_TO_DISMISS：是否允许通过手势滑动来关闭Window。

		//参数FEATURE_RIGHT_ICON：在标题栏的右边放置一个手动设置动画的小图标。

		//参数FEATURE_NO_TITLE:不要显示标题，即没有TitleBar。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_register;
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(this, R.id.top_title, "注册");
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);

		et_nc = (EditText) findViewById(R.id.et_nc);
		et_pw=(EditText)findViewById(R.id.et_pw);
		img_pwet_visible=(ImageView)findViewById(R.id.img_pwet_visible);
		img_pwet_visible.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both branches swap how the text is drawn, place the cursor after the last
				// character through Selection, and flip the flag.
				if (pwetShowPw) {
					//密码可见
					et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					Spannable ea = et_pw.getText();
					Selection.setSelection(ea, ea.length());
					pwetShowPw = !pwetShowPw;
				} else {
					//密码不可见
					et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
					Spannable ea = et_pw.getText();
					Selection.setSelection(ea, ea.length());
					pwetShowPw = !pwetShowPw;
				}
			}
		});
		et_pw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
										  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is checked before characters, so a 3-character entry with illegal
				// characters shows the too-short message.
				if(s.toString().length()<6){
					et_pw.setError("密码不能少于6位");
				}else if(s.toString().length()>20){
					et_pw.setError("密码不能多于20位");
				}else if (StringUtil.hasIllegel(et_pw.getText().toString())) {
					et_pw.setError("存在非法字符");
				}
			}
		});
	}


	@Override
	protected void initData() {
	}

	/**
	 * 注册用户
	 **/

	public void registerUser(View v) {
		// These checks repeat the watcher's rules at submit time; for example, an empty field gets
		// the empty message and a 25-character password gets the 6-20 message.
		if (StringUtil.isEmpty(et_pw.getText().toString())) {
			AlertBaseHelper.showTip(mContext, "温馨提示", "密码不能为空！");
		} else if (et_pw.getText().toString().length() < 6 || et_pw.getText().toString().length() > 20
				|| StringUtil.hasIllegel(et_pw.getText().toString())) {
			AlertBaseHelper.showTip(mContext, "温馨提示", "密码需为6-20位且不能存在非法字符！");
		} else {
			saveDoc();
		}
	}

	/**
	 * 保存用户
	 */
	private void saveDoc() {
		final String baseUrl = ((MyApplication) getApplicationContext())
				.getProjectURL() + "/app.action";
		String url = baseUrl;
		url = SystemUtil.getUrl(mContext, url, "userRegisterAction", "add");
		RequestParams params = new RequestParams();
		MD5Encrypt md5 = new MD5Encrypt();
		String newPassword = md5.encrypt(et_pw.getText().toString());
		newPassword = newPassword.toUpperCase();
		// An empty unid is sent alongside the JSON body.
		params.put("unid", "");
		params.put("jsonString", getDataString(newPassword));
		RequestUtil.asyncRequest(mContext, url, params,
				new AsyncHttpResponseHandler() {


					public void onStart() {
						super.onStart();
						showProgressDialog("用户注册中...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										   byte[] responseBody) {
						try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // A non-success reply shows the server's message; if "message" is
                            // absent, getString throws, the catch prints it, and no toast is
                            // shown.
                            if (jo.get("success").toString().equals("true")) {
                                ToastUtil.showShortToast(mContext, "用户注册成功");
                                UserRegisterActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(mContext, jo.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }
                });

    }


    /**
     * One map is reused for every submit; each call overwrites the same three keys, so it always
     * holds the latest values.
     */
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();

    /**
     * Serialises phone, nickname and the hashed password given by saveDoc into the JSON sent as
     * jsonString.
     */
    private String getDataString(String md5pwd) {
        hashMap.put("sj", et_phone_num.getText().toString());
        hashMap.put("nc", et_nc.getText().toString());
        hashMap.put("password", md5pwd);
        Gson gson = new Gson();
        String jsonString = gson.toJson(hashMap, Map.class);
        return jsonString;
    }

}
