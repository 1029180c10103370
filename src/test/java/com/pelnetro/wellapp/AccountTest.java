/*
 * Drives the login screen's two account paths against the local server: registering a new number,
 * and resetting an existing account's password. Each path is then proven by a full login with the
 * new credentials. Each test clicks through from LoginActivity and builds the started screen with
 * next. It then waits for the server's success toast and for that screen to finish, and only after
 * that logs in, so the login meets the updated account.
 */
package com.pelnetro.wellapp;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.homepage.UserPwResetActivity;
import com.pelnetro.wellapp.homepage.UserRegisterActivity;
import com.pelnetro.wellapp.main.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {

    @Test
    public void aNewAccountRegisteredCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        UserRegisterActivity register = next(login, UserRegisterActivity.class);
        type(register, R.id.et_phone_num, "13700137000");
        type(register, R.id.et_nc, "渌口新人");
        type(register, R.id.et_pw, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("用户注册成功");
        waitForFinish(register);
        login("13700137000", "abc123");
    }

    @Test
    public void aPasswordResetCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pw_reset).performClick();
        UserPwResetActivity reset = next(login, UserPwResetActivity.class);
        type(reset, R.id.et_phone_num, ACCOUNT);
        reset.findViewById(R.id.tv_code).performClick();
        waitForToast("发送验证码成功");
        // Read only after the send toast has appeared, once the server's store holds the code
        // under smsCode.
        type(reset, R.id.et_input_code, (String) server.getStore().data.get("smsCode")); // the code the SMS brings
        type(reset, R.id.et_pw, "654321");
        reset.findViewById(R.id.btn_submit).performClick();
        waitForToast("密码找回成功");
        waitForFinish(reset);
        login(ACCOUNT, "654321");
    }
}
