/*
 * Base fragment whose subclasses build their UI through an onCreateView(Bundle) hook and
 * setContentView, much like an Activity. The final onCreateView stores the inflater and container,
 * runs the hook and returns whatever view the hook set. View references are dropped in
 * onDestroyView. On detach the child fragment manager is cleared through reflection. Helpers show
 * and dismiss the shared loading dialog for the host activity.
 */
package com.pelnetro.wellapp.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.view.LoadingDialog;

import java.lang.reflect.Field;

/**
 * Desc : 描述：基础fragment
 */
public class BaseFragment extends Fragment {

    private ViewGroup mContainer;
    protected LayoutInflater mInflater;

    // 整个界面的 View
    protected View mContentView;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        onCreateView(savedInstanceState);
        // If the hook set no view, Fragment's default behaviour is used, and the fragment has no
        // UI.
        return mContentView != null ? mContentView : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The default hook does nothing, so setContentView must be called inside a subclass override.
     */
    @CallSuper
    protected void onCreateView(Bundle savedInstanceState) {}

    public void setContentView(@LayoutRes int layoutResID) {
        // Works only during or after onCreateView, because mInflater is null before then and after
        // onDestroyView. The container is used for layout parameters only, not attached.
        setContentView(mInflater.inflate(layoutResID, mContainer, false));
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public final View getContentView() {
        return mContentView;
    }

    @SuppressWarnings ( "unchecked" )
    public <I extends View> I findViewById(int viewId) {
        return mContentView!=null ? (I)mContentView.findViewById(viewId) : null;
    }


    @Override
    public void onDestroyView() {
        // Drops view references so the fragment instance does not hold a destroyed view hierarchy.
        mInflater = null;
        mContainer = null;
        mContentView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unSafeDetach(this);
    }


    /**
     * 通过反射清空 Fragment 的 mChildFragmentManager
     */
    private static final void unSafeDetach(Fragment fragment) {
        try {
            // Reflects on the support Fragment's private field; reflection errors are printed and
            // ignored.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // 过掉安全权限，强制进入
            mChildFragmentManager.setAccessible(true);
            // 清除子fragmentManager
            mChildFragmentManager.set(fragment, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示默认ProgressDialog
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * 显示默认ProgressDialog
     *
     * @param msg
     *            提示信息
     */
    public void showProgressDialog(String msg) {
        // The dialog comes from LoadingDialog for the current activity.
        LoadingDialog mProgress = LoadingDialog.getDialog(getActivity());
        // A dialog that is not showing gets a new message and is shown; an empty msg falls back to
        // the common_loading string.
        if (mProgress==null || !mProgress.isShowing()) {
            mProgress.setMessage(StringUtil.isEmpty(msg) ? getString(R.string.common_loading) : msg);
            // Touching outside does not dismiss the dialog, but the back key can, since it is
            // cancelable.
            mProgress.setCanceledOnTouchOutside(false);

            // 设置可取消
            mProgress.setCancelable(true);
            mProgress.show();
        } else { // 已经显示以后修改msg即可
            // Already showing: only the text changes, with the same empty-message fallback.
            mProgress.setMessage(!StringUtil.isEmpty(msg) ? msg : getString(R.string.common_loading));
        }
    }

    /**
     * 消失ProgressDialog
     */
    public void dismissProgressDialog() {
        // Skipped once the fragment is detached, because there is no activity to find the dialog
        // for.
        if (getActivity() != null) {
            LoadingDialog.dismissDialog(getActivity());
        }
    }
}
