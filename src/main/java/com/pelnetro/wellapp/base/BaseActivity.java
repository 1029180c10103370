/*
 * Base for activities: subclasses supply a layout id and two init hooks. Picks made in dictionary
 * fields are routed back to the field that asked.
 */
package com.pelnetro.wellapp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelnetro.wellapp.view.TextTextView2;

/**
 * 描述：Activity基类，先设布局再依次调用 initComponents、initData
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set first, so getMainContentViewId and the init hooks can already use
        // them.
        mContext = this;
        mActivity = this;
        // getMainContentViewId runs before setContentView, so subclasses may call
        // requestWindowFeature inside it, which must come before any content is set.
        setContentView(getMainContentViewId());
        initComponents();
        initData();
    }

    protected abstract int getMainContentViewId();

    protected abstract void initComponents();

    protected abstract void initData();

    /** SelectActivity answers a form's dictionary field (TextTextView2) with the row chosen ("which") and the field's view id. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TextTextView2.requestCode && data != null) {
            // A missing id extra gives -1, which findViewById never matches, so the result is
            // dropped.
            View v = findViewById(data.getIntExtra("id", -1));
            if (v instanceof TextTextView2) {
                ((TextTextView2) v).onActivityResult(data.getIntExtra("which", -1));
            }
        }
    }

    /**
     * Takes a View so it fits an android:onClick attribute; it only finishes the activity.
     */
    public void back(View v) {
        finish();
    }
}
