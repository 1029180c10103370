/*
 * Queries one MediaStore table and builds a typed record per row. Subclasses pick the table uri
 * and the record type through create, and getList runs the query.
 */
package com.baidu.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.data.bean.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/** The device's media of one kind, read through MediaStore: id, path, date taken, added and modified. */
abstract class MediaProvider<T extends BaseInfo> {

	/**
	 * Column order matters: getList reads these by index 0 to 4, so reordering them shifts every
	 * value passed to create.
	 */
	private static final String[] PROJECTION = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED,
			MediaStore.MediaColumns.DATE_MODIFIED };

	private final Context context;
	private final Uri uri;

	MediaProvider(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	protected abstract T create(long id, String path, long dateTaken, long dateAdded, long dateModified);

	public List<T> getList() {
		List<T> list = new ArrayList<T>();
		// With no selection or sort order, every row comes back in the provider's default order; a
		// null cursor yields an empty list.
		Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(create(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
						cursor.getLong(4)));
			}
		} finally {
			// Closed in finally, so a create that throws still releases the cursor.
			cursor.close();
		}
		return list;
	}
}
