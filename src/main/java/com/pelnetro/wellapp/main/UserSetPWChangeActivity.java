/*
 * Password-change screen. submit checks the three fields locally, then sends MD5 hashes of the old
 * and new passwords to the server's updatePwd action. On a positive reply it stores the new
 * password in preferences and closes the screen. The progress dialog opens in onStart and closes
 * in onFinish, which runs after success or failure alike, so it is dismissed however the request
 * ends.
 */
package com.pelnetro.wellapp.main;

import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.MD5Encrypt;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.utils.ValidateUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码：原密码与新密码交服务器核对保存
 */
public class UserSetPWChangeActivity extends WisdomActivity {
    private EditText et_old_pw, et_new_pw, et_new_pw2;

    @Override
    protected int getMainContentViewId() {
        // requestWindowFeature must run before a content view is set, so it is called here, ahead
        // of handing back the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_userset_pwchange;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "修改密码");
        et_old_pw = (EditText) findViewById(R.id.et_old_pw);
        et_new_pw = (EditText) findViewById(R.id.et_new_pw);
        et_new_pw2 = (EditText) findViewById(R.id.et_new_pw2);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: an empty old password,
     * then a new password that ValidateUtils rejects, then a mismatch with the repeat field. The
     * old password is only checked for being non-empty.
     */
    private void submit() {
        String oldPw = et_old_pw.getText().toString();
        // Declared final because the success callback stores this plain value.
        final String newPw = et_new_pw.getText().toString();
        if (oldPw.isEmpty()) {
            ToastUtil.showShortToast(mContext, "请输入原密码");
            return;
        }
        if (!ValidateUtils.validatePwd(newPw)) {
            ToastUtil.showShortToast(mContext, "密码长度应为6~20位");
            return;
        }
        if (!newPw.equals(et_new_pw2.getText().toString())) {
            ToastUtil.showShortToast(mContext, "两次输入的新密码不一致");
            return;
        }
        String url = SystemUtil.getUrl(mContext, ((MyApplication) getApplicationContext()).getProjectURL() + "/app.action", "jc_yhglJcYhxxDocAction", "updatePwd");
        Map<String, Object> vo = new HashMap<String, Object>();
        // Both passwords go out as upper-case MD5 hex strings rather than the typed text.
        vo.put("oldPassword", new MD5Encrypt().encrypt(oldPw).toUpperCase());
        vo.put("password", new MD5Encrypt().encrypt(newPw).toUpperCase());
        RequestParams params = new RequestParams();
        // Gson turns the map into a JSON object with oldPassword and password keys, sent as the
        // single form field jsonString.
        params.put("jsonString", new Gson().toJson(vo, Map.class));
        RequestUtil.asyncRequest(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("密码修改中...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply is read as UTF-8 JSON. A body without a boolean success key, or
                    // without message on a refusal, throws into the catch, where it is only
                    // printed and no toast appears.
                    JSONObject jo = new JSONObject(new String(responseBody, "UTF-8"));
                    if (jo.getBoolean("success")) {
                        // The plain new password, not its hash, replaces the saved password
                        // preference before the screen closes.
                        SharedPreferencesUtils.save(mContext, "password", newPw);
                        ToastUtil.showShortToast(mContext, "密码修改成功");
                        finish();
                    } else {
                        ToastUtil.showShortToast(mContext, jo.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport failure or non-success HTTP status ends here with one generic
                // network message; the status code is not shown.
                ToastUtil.showShortToast(mContext, "修改失败，请检查网络设置");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }
}
