package com.baidu.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.baidu.android.data.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageProvider {

	private static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED };

	private final Context context;

	public ImageProvider(Context context) {
		this.context = context;
	}

	public List<ImageInfo> getList() {
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
				null, null, null);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(new ImageInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
						cursor.getLong(4), null));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
