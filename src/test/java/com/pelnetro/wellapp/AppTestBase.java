package com.pelnetro.wellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.LoginActivity;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import gzcj.GzcjServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app as the manifest starts it, against the gzcj server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String ACCOUNT = "13800138000";
    public static final String PASSWORD = "123456";

    protected GzcjServer server;

    @Before
    public void startServer() throws Exception {
        // Storage is set up before the server starts and before any activity is built, so every
        // path the app derives points into this test's folders.
        device();
        // Port 0 lets the system choose a free port. The real port is read back and saved with the
        // loopback ip, so every request the app makes goes to this server. Each test starts from
        // dataFile() again, so changes to the store do not carry over to the next test.
        server = GzcjServer.start(0, dataFile());
        SharedPreferencesUtils.save(RuntimeEnvironment.getApplication(), "ip", "127.0.0.1");
        SharedPreferencesUtils.save(RuntimeEnvironment.getApplication(), "port", String.valueOf(server.getPort()));
    }

    /**
     * A device as the app expects it: external storage mounted and holding the app's external files (Robolectric keeps
     * them apart), and a FileProvider that has not yet cached another test's folders.
     */
    private static void device() throws Exception {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The external files dir is <root>/Android/data/<package>/files, so three getParentFile()
        // steps give <root>. The app's files then lie inside external storage, as they do on a
        // device.
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sCache is a private static field. It is reached by reflection, so if the support library
        // renames it, getDeclaredField throws NoSuchFieldException and every test fails here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The server stand-in's starting data. */
    protected File dataFile() {
        return new File("stubs/server/data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: the server answers on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s with a 20 ms pause, so there are at most about 500 rounds. The
        // looper is idled before each check, so callbacks that server threads posted have run
        // before the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void waitForFinish(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Waits for the activity that {@code from} starts and brings it up with that intent. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        // This is a one-slot array because the anonymous Callable can only capture final locals.
        // getNextStartedActivity consumes the intent, so the slot keeps the one intent found.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The class name is compared, so a wrong screen fails here rather than at a later
        // findViewById.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // It is built with the started intent, so the extras the app put in reach the new
        // activity.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through the launcher screen as a user does; returns the main screen. */
    protected MainActivity login() throws Exception {
        return login(ACCOUNT, PASSWORD);
    }

    protected MainActivity login(String account, String password) throws Exception {
        // Each login builds a new LoginActivity, so it never depends on a screen an earlier step
        // left open.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertNotNull(main);
        return main;
    }

    /** The WebView under {@code v}: the home page of the main screen, a page in FragmentProxyActivity. */
    protected static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // This is a depth-first search that returns the first WebView found. A view that is not a
        // ViewGroup stops the loop at once, and null means there is no WebView under v.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
