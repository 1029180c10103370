/*
 * Drives the login screen, the server setting and the screens reached after login under
 * Robolectric, against the local server that the base class provides as server. Each test builds
 * its own activities and then waits for results that arrive asynchronously, either through the
 * inherited wait helpers or by idling the main looper. Outcomes are checked on screen, through
 * toasts, dialogs, texts and started activities, and on the server side, through the sessions held
 * in its store.
 */
package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.wellapp.base.FragmentProxyActivity;
import com.pelnetro.wellapp.fragment.WebFragment;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.LoginActivity;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.main.NetSettingActivity;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import gzcj.GzcjServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends AppTestBase {

    @Test
    public void loginReachesTheMainScreenWithItsTabsAndTheHomePageLinks() throws Exception {
        MainActivity main = login();
        // The sid the app saved in its shared preferences must be a key of the server's session
        // map, so the session the client keeps is one the server issued.
        assertTrue(server.getStore().sessions.containsKey(SharedPreferencesUtils.get(main, "sid", "")));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        waitForToast("已是最新版本,无需更新!"); // the update check: the server has the app's version
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tourism_jdsk_bannerviewpager)); // the first-run guide, no update dialog
        WebView home = webView(main.getWindow().getDecorView());
        String url = "http://127.0.0.1:" + server.getPort() + "/gzcj/gzcjxt/sy/index.jsp";
        assertEquals(url, shadowOf(home).getLastLoadedUrl());
        Matcher link = Pattern.compile("href=\"(app://([^\"]+))\"").matcher(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
        int links = 0;
        for (; link.find(); links++) {
            assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, link.group(1)));
            assertEquals(link.group(2), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(6, links);
        main.setPageIndex(MainActivity.INDEX_PROFILE);
        waitForText(main, R.id.my_name, "渌口小李"); // the Me tab shows the user's record
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, ACCOUNT);
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The empty-account check answers synchronously, so the toast is already there right after
        // the click, with no waiting.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // The sleep and the looper idle give any background request time to post back to the UI
        // thread. The null dialog below therefore shows that no request was started, not merely
        // that one had not arrived yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog()); // no "登录中..." of a request started
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theServerSettingSavedIsWhereTheNextRequestGoes() throws Exception {
        // A second server on a free port, fed the same data file, is where the saved setting must
        // send the next login. It is stopped in finally, so it is released even when an assertion
        // fails.
        GzcjServer other = GzcjServer.start(0, new File("stubs/server/data.json"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.tv_net_setting).performClick();
            NetSettingActivity setting = next(login, NetSettingActivity.class);
            // Binding port 0 gets a port the system reports free. Closing the socket at once
            // leaves nothing listening there, so the connection test on that port must fail.
            ServerSocket free = new ServerSocket(0);
            free.close();
            type(setting, R.id.edit_port, String.valueOf(free.getLocalPort()));
            setting.findViewById(R.id.button_net_test).performClick();
            waitForText(setting, R.id.text_net_state, "连接失败");
            type(setting, R.id.edit_port, String.valueOf(other.getPort()));
            setting.findViewById(R.id.button_net_test).performClick();
            waitForText(setting, R.id.text_net_state, "连接成功");
            setting.findViewById(R.id.button_net_save).performClick();
            // login() goes through the login screen again, now aimed at the saved port. The
            // session must appear only on the other server, while the default server's session map
            // stays empty.
            login();
            assertEquals(1, other.getStore().sessions.size());
            assertTrue(server.getStore().sessions.isEmpty());
        } finally {
            other.stop();
        }
    }

    @Test
    public void fragmentProxyHostsTheWebPageItIsGiven() throws Exception { // as MeFragment's 我的收藏 opens it
        String url = "http://127.0.0.1:" + server.getPort() + "/gzcj/gzcjxt/sy/index.jsp";
        // The extras name the fragment class to host and the page it should load, and set
        // custom_action_bar, which the test ties to the proxy's own top bar being hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentProxyActivity.class)
                .putExtra("custom_action_bar", true).putExtra("clazz", WebFragment.class.getName()).putExtra("url", url);
        FragmentProxyActivity proxy = Robolectric.buildActivity(FragmentProxyActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(webView(proxy.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(View.GONE, proxy.findViewById(R.id.top).getVisibility()); // the page brings its own bar
    }

    /**
     * The condition handed to waitFor holds only once the view with this id exists and shows
     * exactly this text. The null check covers a poll made before the view is found.
     */
    private static void waitForText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView view = (TextView) a.findViewById(id);
                return view != null && text.equals(view.getText().toString());
            }
        });
    }
}
