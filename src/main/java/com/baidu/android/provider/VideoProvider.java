/*
 * Lists the device's videos from the external MediaStore video table, turning each row into a
 * VideoInfo with no thumbnail.
 */
package com.baidu.android.provider;

import android.content.Context;
import android.provider.MediaStore;

import com.baidu.android.data.bean.VideoInfo;

public class VideoProvider extends MediaProvider<VideoInfo> {

	public VideoProvider(Context context) {
		super(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	}

	@Override
	protected VideoInfo create(long id, String path, long dateTaken, long dateAdded, long dateModified) {
		return new VideoInfo(id, path, dateTaken, dateAdded, dateModified, null);
	}
}
