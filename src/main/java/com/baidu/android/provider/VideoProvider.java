package com.baidu.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.baidu.android.data.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoProvider {

	private static final String[] PROJECTION = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED };

	private final Context context;

	public VideoProvider(Context context) {
		this.context = context;
	}

	public List<VideoInfo> getList() {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
				null, null, null);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(new VideoInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
						cursor.getLong(4), null));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
