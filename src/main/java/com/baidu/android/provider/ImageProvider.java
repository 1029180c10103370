/*
 * Lists the device's images from the external MediaStore images table, turning each row into an
 * ImageInfo with no thumbnail.
 */
package com.baidu.android.provider;

import android.content.Context;
import android.provider.MediaStore;

import com.baidu.android.data.bean.ImageInfo;

public class ImageProvider extends MediaProvider<ImageInfo> {

	public ImageProvider(Context context) {
		super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	@Override
	protected ImageInfo create(long id, String path, long dateTaken, long dateAdded, long dateModified) {
		return new ImageInfo(id, path, dateTaken, dateAdded, dateModified, null);
	}
}
