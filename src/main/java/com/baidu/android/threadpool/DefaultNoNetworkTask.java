/*
 * Base for tasks that only use run(), leaving the HTTP overload empty.
 */
package com.baidu.android.threadpool;

import org.apache.http.client.HttpClient;

public abstract class DefaultNoNetworkTask extends ATask {
	
	@Override
	public void run(HttpClient httpClient) {
		//no use
	}

}
