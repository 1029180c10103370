/*
 * Base type for units of work run by the thread pool, carrying a priority, a type code, an
 * optional URL and a listener. The needNetwork flag chooses which run overload NetworkTaskRunner
 * calls: run(HttpClient) when set, run() otherwise.
 */
package com.baidu.android.threadpool;

import org.apache.http.client.HttpClient;

public abstract class ATask {

	public static final int NORMAL_LEVEL = 0; // 默认的线程优先级
	public static final int HIGH_LEVEL = 1; // 高优先级
	/**
	 * ATaskFuture treats this level as background-running.
	 */
	public static final int BACK_RUNNING_LEVEL = 2; // 后台运行的线程优先级
	
	//error code
	public static final int TASK_OK=200;// 一切正常		
	public static final int TASK_NETWORK_ERR=1;//网络错误
	public static final int TASK_ERR=2;
	public static final int TASK_NOMORE=3;//发现没有更多了
	
	private int priority;
	private int type;
	private String url = null;
	private boolean needNetwork = false;
	
	protected ITaskListener listener = null;
	
	public ATask(){
		
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;	
		// A non-null URL turns on network use; a null URL leaves the flag unchanged.
		if(this.url != null){
			needNetwork = true;
		}
	}

	public ITaskListener getListener() {
		return listener;
	}
	
	public void setListener(ITaskListener listener) {
		this.listener = listener;
	}	

	public boolean isNeedNetwork() {
		return needNetwork;
	}

	public void setNeedNetwork(boolean needNetwork) {
		this.needNetwork = needNetwork;
	}
	
	public abstract void run();
	
	public abstract void run(HttpClient httpClient);

}
