/*
 * Delays building a fragment's real content until it becomes visible. A fragment hidden at
 * creation shows an empty FrameLayout, and its first visible hint builds content into that layout
 * through setContentView. onResumeLazy and onDestroyViewLazy fire only once content exists.
 */
package com.pelnetro.wellapp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 描述：懒加载fragment，可见时才调用 onCreateViewLazy 创建界面
 */
public class LazyFragment extends BaseFragment {
    private boolean isInit = false;
    private Bundle savedInstanceState;
    private FrameLayout layout;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Visible on creation: content is built at once, and setContentView goes straight to the
        // base because layout is still null.
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState, false);
        } else {
            layout = new FrameLayout(getActivity());
            super.setContentView(layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null content view means onCreateView has run; hints that arrive earlier are left
        // to the branch in onCreateView.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState, true);
            // An already resumed fragment gets no further onResume, so the lazy resume is called
            // here.
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState, boolean isPrepared) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    protected void onResumeLazy() {
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset so that a recreated view goes through lazy setup again.
        isInit = false;
        layout = null;
        super.onDestroyView();
    }

    protected void onDestroyViewLazy() {
    }
}
