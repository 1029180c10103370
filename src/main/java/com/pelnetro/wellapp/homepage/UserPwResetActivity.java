/*
 * Drives a password-recovery screen where the user enters a phone number, requests an SMS code,
 * then enters the code and a new password and submits. Text watchers on the three fields set or
 * clear each field's error and call setSubmitEnable, so the error state on the fields is what both
 * the submit button's enabled flag and the click checks read. sendSmsCode posts the phone number
 * to the checkUser action and, on a success reply, disables the code link and starts a 60-second
 * countdown that re-enables it. saveDoc posts phone, hashed password and code to updatePwd and
 * closes the screen on success, and onDestroy cancels any running countdown.
 */
package com.pelnetro.wellapp.homepage;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pelnetro.wellapp.utils.ValidateUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @类描述: 密码找回
 */
public class UserPwResetActivity extends WisdomActivity {

    /**
     * True means the next tap on the eye icon reveals the password; every tap flips it, so taps
     * alternate between shown and masked.
     */
    private boolean pwetShowPw= true;
    private EditText et_phone_num;
    private EditText et_pw;
    private Button btnSubmit;
    private EditText etInputCode;
    private TextView tvCode;
    private ImageView img_pwet_visible;
    /**
     * The resend countdown currently running, or null; startCountDown replaces it and
     * cancelCountDown clears it.
     */
    private CountDownTimer mCountDownTimer;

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
        // The window feature is requested before the layout id is handed back, since Android
        // accepts feature requests only before content is added to the window.
        return R.layout.activity_pwreset;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "密码找回");
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_pw = (EditText) findViewById(R.id.et_pw);
         btnSubmit = (Button) findViewById(R.id.btn_submit);
        etInputCode = (EditText) findViewById(R.id.et_input_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        img_pwet_visible = (ImageView) findViewById(R.id.img_pwet_visible);
        img_pwet_visible.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both branches swap how the text is drawn, put the cursor after the last
                // character and flip the flag.
                if (pwetShowPw) {
                    //密码可见
                    et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pw.setSelection(et_pw.getText().toString().length());
                    pwetShowPw = !pwetShowPw;
                } else {
                    //密码不可见
                    et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pw.setSelection(et_pw.getText().toString().length());
                    pwetShowPw = !pwetShowPw;
                }
            }
        });

        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; an invalid number both marks the field and disables the
                // code link, and the code link's click handler later reads this error rather than
                // validating again.
                if (!ValidateUtils.validatePhone(s.toString())) {
                    et_phone_num.setError("手机号码格式错误");
                    tvCode.setEnabled(false);
                } else {
                    et_phone_num.setError(null);
                    tvCode.setEnabled(true);
                }
                setSubmitEnable();
            }
        });
        et_pw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Illegal characters are checked before length, so text with bad characters shows
                // that message even when its length is also wrong.
                if (StringUtil.hasIllegel(et_pw.getText().toString())) {
                    et_pw.setError("存在非法字符");
                } else {
                    if (!ValidateUtils.validatePwd(s.toString())) {
                        et_pw.setError("密码长度应为6~20位");
                    } else {
                        et_pw.setError(null);
                    }
                    setSubmitEnable();
                }
            }
        });
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; any non-empty text clears the error, with no
                // format check on the code itself.
                etInputCode.setError(TextUtils.isEmpty(s.toString()) ? "短信验证码不能为空!" : null);
                setSubmitEnable();
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the error the phone watcher left instead of re-validating the number.
                if (et_phone_num.getError() != null) {
                    et_phone_num.requestFocus();
                    ToastUtil.showShortToast(UserPwResetActivity.this, "请输入合法的手机号码~");
                } else {
                    sendSmsCode(et_phone_num.getText().toString());
                }

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order password, code, phone; the first field carrying an error
                // gets focus and a dialog, and only when none has an error is the reset sent.
                if (et_pw.getError() != null) {
                    et_pw.requestFocus();
                    AlertBaseHelper.showTip(mContext, "温馨提示", "密码输入不正确！");
                } else if (etInputCode.getError() != null) {
                    etInputCode.requestFocus();
                    AlertBaseHelper.showTip(mContext, "温馨提示", "验证码输入不正确！");
                } else if (et_phone_num.getError() != null) {
                    et_phone_num.requestFocus();
                    AlertBaseHelper.showTip(mContext, "温馨提示", "手机号码输入不正确！");
                } else {
                    UserPwResetActivity.this.saveDoc();
                }
            }
        });
    }

    /**
     * The button is enabled only when all three fields are non-empty and have no error; for
     * example, a valid phone and password with an empty code leave it disabled.
     */
    private void setSubmitEnable() {
        btnSubmit.setEnabled(!TextUtils.isEmpty(et_phone_num.getText())
                && (et_phone_num.getError() == null)
                && !TextUtils.isEmpty(etInputCode.getText())
                && (etInputCode.getError() == null)
                && !TextUtils.isEmpty(et_pw.getText())
                && (et_pw.getError() == null));
    }


    @Override
    protected void initData() {

    }

    /**
     * Builds the endpoint from the project URL plus "/app.action", lets SystemUtil.getUrl add the
     * action and method names, and sends one form field, jsonString, holding {"sj": phone}.
     */
    private void sendSmsCode(String phoneNum) {
        final String baseUrl = ((MyApplication) getApplicationContext())
                .getProjectURL() + "/app.action";
        String url = baseUrl;
        url = SystemUtil.getUrl(mContext, url, "forgetPwdAction", "checkUser");
        RequestParams params = new RequestParams();
        Map vo = new HashMap<String, Object>();
        vo.put("sj", phoneNum);
        Gson gson = new Gson();
        String jsonString = gson.toJson(vo, Map.class);
        params.put("jsonString", jsonString);
        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {

                    public void onStart() {
                        super.onStart();
                        showProgressDialog("正在发送验证码...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // Success needs the "success" key present and true; otherwise the
                            // server's message is shown, or the not-registered text when the
                            // message is missing or empty.
                            if (jo.has("success") && jo.getBoolean("success")) {
                                ToastUtil.showShortToast(mContext, "发送验证码成功");
                                //倒计时跳起
                                tvCode.setEnabled(false);
                                startCountDown();
                            } else {
                                if (jo.has("message") && !TextUtils.isEmpty(jo
                                        .getString("message"))) {
                                    String message = jo.getString("message");
                                    ToastUtil.showShortToast(mContext, message);
                                } else {
                                    ToastUtil.showShortToast(mContext, "此号码未注册...");
                                }
                            }
                        } catch (Exception e) {
                            // A bad body or parse error is printed and swallowed; the progress
                            // dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        // On a failed request onFailure does nothing, so onFinish is what closes
                        // the dialog in that case.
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
     * Counts down 60 seconds in one-second ticks, showing the remaining seconds on the code link,
     * then re-enables the link with a retry label.
     */
    private class CodeSendCountDown extends CountDownTimer {

        public CodeSendCountDown() {
            // 倒计时1分钟
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms remaining shows 45.
            tvCode.setText(getString(R.string.code_count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText("收不到?重试");
        }
    }

    /**
     * Any earlier timer is cancelled first so two countdowns never write to the code link at once.
     */
    private void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CodeSendCountDown().start();
    }

    /**
     * Safe to call with no timer running; clearing the field lets a later startCountDown begin
     * fresh.
     */
    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    /**
     * 提交新密码
     */
    private void saveDoc() {
        final String baseUrl = ((MyApplication) getApplicationContext())
                .getProjectURL() + "/app.action";
        String url = baseUrl;
        // Same endpoint scheme as sendSmsCode, with the updatePwd method.
        url = SystemUtil.getUrl(mContext, url, "forgetPwdAction", "updatePwd");
        RequestParams params = new RequestParams();
        Map vo = new HashMap<String, Object>();
        vo.put("sj", et_phone_num.getText().toString());
        // The password goes out only as the upper-cased string returned by MD5Encrypt, never as
        // typed.
        vo.put("password", new MD5Encrypt().encrypt(et_pw.getText().toString()).toUpperCase());
        vo.put("yzm", etInputCode.getText().toString());
        Gson gson = new Gson();
        String jsonString = gson.toJson(vo, Map.class);
        params.put("jsonString", jsonString);
        RequestUtil.asyncRequest(mContext, url, params,
                new AsyncHttpResponseHandler() {


                    public void onStart() {
                        super.onStart();
                        showProgressDialog("用户密码找回中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            String recString = new String(responseBody, "UTF-8");
                            JSONObject jo = new JSONObject(recString);
                            // Comparing the string form means both a boolean true and the string
                            // "true" count as success; a missing key throws, is caught below, and
                            // no toast appears.
                            if (jo.get("success").toString().equals("true")) {
                                ToastUtil.showShortToast(mContext, "密码找回成功");
                                // Closing the screen on success returns the user to whatever
                                // opened it.
                                UserPwResetActivity.this.finish();
                            } else {
                                if (jo.has("message") && !TextUtils.isEmpty(jo.getString("message"))) {
                                    String message = jo.getString("message");
                                    ToastUtil.showShortToast(mContext, message);
                                } else {
                                    ToastUtil.showShortToast(mContext, "找回失败了,请稍候再试!");
                                }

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


    @Override
    protected void onDestroy() {
        // The countdown is cancelled before the activity goes away so its ticks stop touching the
        // code link.
        cancelCountDown();
        super.onDestroy();
    }
}
