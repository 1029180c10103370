/*
 * Adapts an ATask to Runnable so that ATaskFuture can schedule it.
 */
package com.baidu.android.threadpool;

import com.baidu.android.net.NetUtils;

import org.apache.http.client.HttpClient;

/**
 * Runs an ATask, with an HTTP client when the task needs the network
 */
class NetworkTaskRunner implements Runnable {

    private ATask task;
	private HttpClient httpClient;
    
    public NetworkTaskRunner(ATask task) {
        this.task = task;
    }
    
	@Override
	public void run() {
    	
		// Exceptions from the task are printed, not rethrown, so the wrapping future completes
		// normally with its null result.
		if(task.isNeedNetwork()){
			try {
				httpClient = NetUtils.getSslHttpClient();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
    			task.run(httpClient);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// The client is shut down and the listener cleared even when the task throws; only
				// this network path clears the listener.
				if(httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				task.setListener(null);
			}
		}else{
			try {
    			task.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
