/*
 * Builds a new Apache DefaultHttpClient on every call, so callers share nothing.
 */
package com.baidu.android.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetUtils {

    public static HttpClient getSslHttpClient() {
        return new DefaultHttpClient();
    }
}
