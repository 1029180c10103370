/*
 * Hosts any fragment named by class in the launching intent, so a fragment can be shown as a
 * screen without its own activity. onCreate reads the class name and the custom-bar flag from
 * saved state or the intent, sets the title bar, and then either shows the fragment the manager
 * restored under that class-name tag or creates one with the intent extras as arguments.
 * onSaveInstanceState keeps both values for recreation. onKeyDown gives the hosted fragment first
 * refusal when it implements OnKeyDownListener.
 */
package com.pelnetro.wellapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.StatusBarUtils;
import com.pelnetro.wellapp.utils.TopUtil;

/**
 * Desc : 描述：fragment 代理 activity
 */

public class FragmentProxyActivity extends FragmentActivity {
    private String proxyClazz;
    private boolean customActionBar;


    /**
     * Fully qualified class name of the fragment to host; it also serves as the fragment's tag.
     */
    public static final String EXTRA_PROXY_CLAZZ = "clazz";
    public static final String EXTRA_TITLE = "title";
    /**
     * When true, the built-in top bar is hidden so the fragment can draw its own.
     */
    public static final String EXTRA_BOOLEAN_CUSTOM_ACTION_BAR = "custom_action_bar";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.green_43bf3b);
        // On recreation, saved values take precedence over the intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_PROXY_CLAZZ)) {
                proxyClazz = savedInstanceState.getString(EXTRA_PROXY_CLAZZ);
            }

            if (savedInstanceState.containsKey(EXTRA_BOOLEAN_CUSTOM_ACTION_BAR)) {
                customActionBar = savedInstanceState.getBoolean(EXTRA_BOOLEAN_CUSTOM_ACTION_BAR);
            }
        } else {
            proxyClazz = getIntent().getStringExtra(EXTRA_PROXY_CLAZZ);
            customActionBar = getIntent().getBooleanExtra(EXTRA_BOOLEAN_CUSTOM_ACTION_BAR, false);
        }

        setContentView(R.layout.act_fragment_proxy);
        // The title is always read from the intent, which survives recreation, so it is not saved
        // separately.
        TopUtil.updateTitle(this, R.id.top_title, getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.btn_return).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentProxyActivity.this.finish();
            }
        });
        // The top bar id is resolved through the design library's R class.
        findViewById(android.support.design.R.id.top).setVisibility(customActionBar? View.GONE: View.VISIBLE);

        if (!TextUtils.isEmpty(proxyClazz)) {
            // After recreation the FragmentManager has already restored the fragment under this
            // tag, so it is shown rather than created twice.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(proxyClazz);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .show(fragment)
                        .commit();
            } else {
                try {
                    // Requires a public no-argument constructor. On any failure the stack trace is
                    // printed and the container stays empty.
                    fragment = (Fragment) Class.forName(proxyClazz).newInstance();
                    // The fragment receives every intent extra, including the class name, title
                    // and flag keys.
                    fragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, proxyClazz)
                            .commit();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PROXY_CLAZZ, proxyClazz);
        outState.putBoolean(EXTRA_BOOLEAN_CUSTOM_ACTION_BAR, customActionBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(proxyClazz);
        // The fragment consumes the key by returning true; otherwise the activity's default
        // handling, such as finishing on back, runs.
        if (fragment != null && fragment instanceof OnKeyDownListener &&
                ((OnKeyDownListener) fragment).onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
