/*
 * Sends POST requests to the server asynchronously and attaches the stored login session as a
 * JSESSIONID cookie. Both asyncRequest overloads build a fresh client through client(), then post
 * either form parameters or a JSON entity. getDict builds the dictionary-action URL and posts
 * through the form overload.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelnetro.wellapp.main.MyApplication;

import org.apache.http.HttpEntity;

/**
 * 异步请求服务端, 带上登录会话(SharedPreferences sid)的 JSESSIONID.
 * 每个请求一个 AsyncHttpClient: 同一个 client 的并发请求共用一个 HttpContext, 会互相释放对方的连接
 */
public class RequestUtil {

    private static AsyncHttpClient client(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Reads the session id saved under "sid", empty by default; with no saved session the
        // request goes out without a Cookie header.
        String sid = (String) SharedPreferencesUtils.get(context, "sid", "");
        if (!TextUtils.isEmpty(sid)) {
            client.addHeader("Cookie", "JSESSIONID=" + sid);
        }
        return client;
    }

    public static void asyncRequest(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client(context).post(context, url, params, handler);
    }

    public static void asyncRequest(Context context, String url, HttpEntity entity, ResponseHandlerInterface handler) {
        // Sends the entity body with a JSON content type in UTF-8, unlike the form-encoded
        // overload above.
        client(context).post(context, url, entity, "application/json;charset=utf-8", handler);
    }

    /** 取父编号 pid 下的字典项, 回答 {"content":[{name, value, subCount}...]} */
    public static void getDict(Context context, ResponseHandlerInterface handler, String pid, String isGetSub) {
        // Requires the application object to be MyApplication; SystemUtil.getUrl then appends
        // type=dictionaryAction, operType=getDict and isPhone=1 to this base.
        String url = ((MyApplication) context.getApplicationContext()).getProjectURL() + "/app.action";
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("isGetSub", isGetSub);
        asyncRequest(context, SystemUtil.getUrl(context, url, "dictionaryAction", "getDict"), params, handler);
    }
}
