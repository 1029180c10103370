/*
 * Blocking HTTP helpers built on one-shot DefaultHttpClient instances. execute applies the
 * timeout, optional session cookie and status check for the string requests, and
 * getBitmapFromServer fetches raw bytes and decodes them. Each method creates its own client and
 * shuts down its connection manager in finally, so connections are released even when the call
 * throws.
 */
package com.pelnetro.wellapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/** 同步 HTTP 请求; 非 200 的回答以 "返回码：<code>" 返回. 用 DefaultHttpClient: android-all 自带旧的 org.apache.http.conn.ssl, HttpClients 在其上初始化失败 */
public class ApacheHttpClient {

    public static String httpGet(String url) throws ClientProtocolException, IOException {
        // Sends no session cookie and uses a 10 second timeout.
        return execute(new HttpGet(url), null, 10000);
    }

    public static Bitmap getBitmapFromServer(String url, String sessionId) throws ClientProtocolException, IOException {
        // Unlike execute, this uses the client's default timeouts, sets the cookie without a null
        // check and decodes the body whatever the status. BitmapFactory returns null for bytes it
        // cannot decode as an image.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Cookie", "JSESSIONID=" + sessionId);
            HttpResponse response = client.execute(get);
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    static String execute(HttpUriRequest request, String sessionId, int timeout) throws IOException {
        HttpParams params = new BasicHttpParams();
        // The same value in milliseconds bounds both connection set-up and each wait for data; for
        // example, 10000 gives 10 seconds.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            if (sessionId != null) {
                request.setHeader("Cookie", "JSESSIONID=" + sessionId);
            }
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                return "返回码：" + code;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
