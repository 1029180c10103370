/*
 * Starts a background load that reports a merged media list through a callback.
 */
package com.baidu.android.provider;

import android.content.Context;

import com.baidu.android.data.bean.BaseInfo;

import java.util.List;

public class DefaultDataProvider {
	
	private DataLoadTask loadTask;
	OnResultCallBack callback;
	Context context;
	
	public void asyncGetData(Context context, OnResultCallBack callBack) {
		// The task reads these fields through the provider, so a later call also swaps the
		// callback an earlier task reports to.
		this.context = context;
		this.callback = callBack;
		loadTask = new DataLoadTask(this);
		loadTask.execute();
	}

	public interface OnResultCallBack {
		
		public void onResult(List<BaseInfo> list);
		
	}

}
