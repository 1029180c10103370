package com.pelnetro.wellapp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 描述：Activity基类，先设布局再依次调用 initComponents、initData
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getMainContentViewId());
        initComponents();
        initData();
    }

    protected abstract int getMainContentViewId();

    protected abstract void initComponents();

    protected abstract void initData();

    public void back(View v) {
        finish();
    }
}
