/*
 * Session-aware wrappers over ApacheHttpClient.execute. Each call sends JSESSIONID as a cookie and
 * posts form fields URL-encoded as UTF-8. Each also sets the connect and read timeout: 10 seconds
 * for httpGet and httpPost, 60 seconds for httpPostDelay.
 */
package com.pelnetro.wellapp.utils;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import java.io.IOException;
import java.util.List;

/** 带会话(JSESSIONID)的同步请求; Delay 版用于耗时的保存, 等待更久 */
public class ApacheCookieHttpClient {

    public static String httpGet(String url, String sessionId) throws ClientProtocolException, IOException {
        // Errors reach the caller in two ways: network failures throw IOException, while a non-200
        // status comes back as an ordinary string.
        return ApacheHttpClient.execute(new HttpGet(url), sessionId, 10000);
    }

    public static String httpPost(String url, List<NameValuePair> pairs, String sessionId) throws ClientProtocolException, IOException {
        return ApacheHttpClient.execute(post(url, pairs), sessionId, 10000);
    }

    public static String httpPostDelay(String url, List<NameValuePair> pairs, String sessionId) throws ClientProtocolException, IOException {
        return ApacheHttpClient.execute(post(url, pairs), sessionId, 60000);
    }

    private static HttpPost post(String url, List<NameValuePair> pairs) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, Consts.UTF_8));
        return post;
    }
}
