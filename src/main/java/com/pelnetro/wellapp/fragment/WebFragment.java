/*
 * Hosts a WebView that is built when the fragment first becomes visible. Links with the app scheme
 * start a named activity, and downloads go to TransferActivity. The host activity routes key
 * presses through onKeyDown, so Back uses the page history before leaving the page.
 */
package com.pelnetro.wellapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.wellapp.base.FragmentProxyActivity;
import com.pelnetro.wellapp.base.LazyFragment;
import com.pelnetro.wellapp.base.OnKeyDownListener;
import com.pelnetro.wellapp.main.TransferActivity;
import com.pelnetro.wellapp.utils.FileUtil;

/**
 * 描述：网页 fragment，参数同 FragmentProxyActivity 的 extras (url, custom_action_bar)；
 * 页面中 app://<Activity 全类名> 的链接打开本应用的该界面, 文件链接在传输界面下载
 */
public class WebFragment extends LazyFragment implements OnKeyDownListener {
    private static final String APP_SCHEME = "app://";
    private WebView mWebView;

    /**
     * These argument keys must match what onCreateViewLazy and the proxy activity read.
     */
    public static WebFragment newInstance(String url, boolean customActionBar) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean(FragmentProxyActivity.EXTRA_BOOLEAN_CUSTOM_ACTION_BAR, customActionBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState, boolean isPrepared) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(APP_SCHEME)) {
                    startActivity(new Intent().setClassName(getActivity(), url.substring(APP_SCHEME.length())));
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // guessFileName takes the name from Content-Disposition, the url or the mime type.
                String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // contentLength is sent as a string and can be -1 when the server gives no length.
                // The target file goes under wellapp/download on the SD card path.
                startActivity(new Intent(getActivity(), TransferActivity.class).putExtra("isFirst", true).putExtra("url", url)
                        .putExtra("localFile", FileUtil.getSDCardPath() + "/wellapp/download/" + name)
                        .putExtra("resouceName", name).putExtra("fileSize", String.valueOf(contentLength)));
            }
        });
        // When the fragment was hidden at creation, setContentView puts the WebView into
        // LazyFragment's placeholder layout.
        setContentView(mWebView);
        mWebView.loadUrl(getArguments().getString("url"));
    }

    public void reload() {
        // mWebView stays null until the fragment has been visible once.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; returning false lets the host handle
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
