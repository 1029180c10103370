/*
 * Reads every image row from the external MediaStore and groups the rows by bucket, caching the
 * result in the singleton until a refresh is requested. init must be called with a context before
 * the first getImagesBucketList, because build queries through the stored ContentResolver. Rows
 * arrive newest-modified first and the map keeps insertion order, so buckets are ordered by their
 * newest image and each bucket lists its images newest first.
 */
package com.pelnetro.wellapp.photoHelp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出手机里的照片，按相册(目录)分组
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver cr;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean built;

    public static AlbumHelper getHelper() {
        if (instance == null) instance = new AlbumHelper();
        return instance;
    }

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) build();
        // The list is a fresh copy, but the ImageBucket objects in it are the cached ones, shared
        // with any earlier caller.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void build() {
        buckets.clear();
        // Column indexes 0 to 3 used below follow this projection order: id, file path, bucket id,
        // bucket name.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves the map empty yet still marks the cache built, so later calls
        // return an empty list until refresh is true.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String bucketId = c.getString(2);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = c.getString(3);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = c.getString(0);
                    item.imagePath = c.getString(1);
                    // No separate thumbnail is looked up; the full image path doubles as the
                    // thumbnail path.
                    item.thumbnailPath = item.imagePath;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                c.close();
            }
        }
        built = true;
    }
}
