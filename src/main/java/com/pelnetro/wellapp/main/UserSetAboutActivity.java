/*
 * About screen: sets the title bar text and shows the app name followed by the installed version
 * name.
 */
package com.pelnetro.wellapp.main;

import android.view.Window;
import android.widget.TextView;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.TopUtil;

/**
 * 关于我们
 */
public class UserSetAboutActivity extends WisdomActivity {

    @Override
    protected int getMainContentViewId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_userset_about;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "关于我们");
        // Stays empty if the package lookup throws, so the label then ends in a bare V with no
        // number after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
    }

    @Override
    protected void initData() {
    }
}
