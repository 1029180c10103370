/*
 * Checks the entered account and password, then posts them to the server's login action. On
 * success it stores the returned session values in shared preferences, then either returns a
 * result or opens MainActivity. The methods that take a View fit layout onClick attributes.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.homepage.UserPwResetActivity;
import com.pelnetro.wellapp.homepage.UserRegisterActivity;
import com.pelnetro.wellapp.utils.MD5Encrypt;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录界面：MainActivity 以 simple_finish_flag 打开时登录后直接返回
 */
public class LoginActivity extends WisdomActivity {
    private EditText et_account;
    private EditText et_password;

    @Override
    protected int getMainContentViewId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_login;
    }

    @Override
    protected void initComponents() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void initData() {
    }

    public void login(View v) {
        // Only the account is trimmed; the password is taken exactly as typed.
        final String loginname = et_account.getText().toString().trim();
        final String password = et_password.getText().toString();
        if (StringUtil.isEmpty(loginname)) {
            ToastUtil.showShortToast(mContext, "请输入账号");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showShortToast(mContext, "请输入密码");
            return;
        }
        // The endpoint starts from the project URL held by MyApplication, and SystemUtil adds the
        // action and method names.
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "loginAction", "login");
        RequestParams params = new RequestParams();
        params.put("loginname", loginname);
        // The server receives the MD5Encrypt output in upper case, not the typed text.
        params.put("password", new MD5Encrypt().encrypt(password).toUpperCase());
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is closed in onFinish, which runs after either success or
                // failure.
                showProgressDialog("登录中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply is read as UTF-8 JSON; when success is false, the server's message
                    // is shown and the user stays on this screen.
                    JSONObject jo = new JSONObject(new String(responseBody, "UTF-8"));
                    if (!jo.getBoolean("success")) {
                        ToastUtil.showShortToast(mContext, jo.getString("message"));
                        return;
                    }
                    // Other code reads these keys: GlobalExceptionHanlder puts userUnid and
                    // loginname into crash logs. Renaming a key breaks every place that reads it.
                    SharedPreferencesUtils.save(mContext, "userUnid", jo.getString("unid"));
                    SharedPreferencesUtils.save(mContext, "sid", jo.getString("sid"));
                    SharedPreferencesUtils.save(mContext, "wgymc", jo.getString("wgymc"));
                    SharedPreferencesUtils.save(mContext, "loginname", jo.getString("loginname"));
                    SharedPreferencesUtils.save(mContext, "password", password);
                    // With the flag set, the caller gets RESULT_OK and no new screen opens.
                    if (getIntent().getBooleanExtra("simple_finish_flag", false)) {
                        setResult(RESULT_OK);
                    } else {
                        // 退出登录时 MySzActivity 留下的 MainActivity 也一并换新
                        startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every HTTP or network failure gives the same toast, whatever the status code.
                ToastUtil.showShortToast(mContext, "登录失败，请检查网络设置");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    public void register(View v) {
        startActivity(new Intent(mContext, UserRegisterActivity.class));
    }

    public void resetPassword(View v) {
        startActivity(new Intent(mContext, UserPwResetActivity.class));
    }

    public void netSetting(View v) {
        startActivity(new Intent(mContext, NetSettingActivity.class));
    }
}
