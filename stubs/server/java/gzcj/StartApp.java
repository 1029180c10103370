// The start command (README): the gzcj server stand-in on loopback, then the app as its manifest starts it under
// Robolectric (MyApplication, then the MAIN/LAUNCHER activity) with its server setting pointed at the stand-in;
// prints what the first screen shows. -Dgzcj.data=<file> gives another data file, -Dgzcj.login=true also logs in.
package gzcj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.wellapp.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StartApp extends AppTestBase {

    @Override
    protected File dataFile() {
        return new File(System.getProperty("gzcj.data", "stubs/server/data.json"));
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        System.out.println("gzcj server stand-in: http://127.0.0.1:" + server.getPort() + "/gzcj (data " + dataFile() + ")");
        System.out.println("application: " + app.getClass().getName());
        print(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher.setClassName(app, info.name)).setup().get());
        if (Boolean.getBoolean("gzcj.login")) {
            print(login());
        }
    }

    private static void print(Activity a) {
        System.out.println("screen: " + a.getClass().getName());
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println("  " + v.getClass().getSimpleName() + (t.getText().length() > 0 ? " \"" + t.getText() + "\"" : "")
                    + (t.getHint() != null && t.getText().length() == 0 ? " hint \"" + t.getHint() + "\"" : ""));
        } else if (v instanceof WebView) {
            System.out.println("  WebView " + ((WebView) v).getUrl());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
