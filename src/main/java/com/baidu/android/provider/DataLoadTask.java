/*
 * Builds one merged list of video and image entries off the main thread and hands it to the owning
 * provider's callback. doInBackground merges the two provider lists and sorts them, then
 * onPostExecute passes the result to whatever callback the provider holds at delivery time.
 */
package com.baidu.android.provider;

import android.os.AsyncTask;

import com.baidu.android.data.bean.BaseInfo;
import com.baidu.android.data.bean.ImageInfo;
import com.baidu.android.data.bean.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DataLoadTask extends AsyncTask<String, Void, List<BaseInfo>> {

	final DefaultDataProvider provider;

	DataLoadTask(DefaultDataProvider provider) {
		this.provider = provider;
	}

	@Override
	protected List<BaseInfo> doInBackground(String... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(List<BaseInfo> result) {
		deliverResult(result);
	}

	/**
	 * The params are ignored. Both providers are built from the context stored on the owning
	 * provider, which asyncGetData sets before execution.
	 */
	protected List<BaseInfo> loadData(String...params) {
		List<VideoInfo> videoList = new VideoProvider(provider.context).getList();
		System.out.println(videoList.size());
		List<ImageInfo> imageList = new ImageProvider(provider.context).getList();
		System.out.println(imageList.size());
		List<BaseInfo> list = new ArrayList<BaseInfo>();
		list.addAll(videoList);
		list.addAll(imageList);
		System.out.println("before sorted");
		for(BaseInfo baseInfo:list){
			System.out.println(baseInfo.getDate_modified() + " : " + baseInfo.isVideo());
		}
		System.out.println("after sorted");
		// Sorting uses BaseInfo's own ordering. The loops on either side only print each entry's
		// modified date and video flag.
		Collections.sort(list);
		for(BaseInfo baseInfo:list){
			System.out.println(baseInfo.getDate_modified() + " : " + baseInfo.isVideo());
		}
		return list;
	}

	protected void deliverResult(List<BaseInfo> list) {
		// With a null callback the list is dropped.
		if (provider.callback != null) {
			provider.callback.onResult(list);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
