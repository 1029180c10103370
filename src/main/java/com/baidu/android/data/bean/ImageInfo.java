/*
 * An image record built from MediaStore columns; all it adds is isVideo returning false.
 */
package com.baidu.android.data.bean;

public class ImageInfo extends BaseInfo {

    public ImageInfo(long id, String path, long dateTaken, long dateAdded, long dateModified, ThumbnailInfo t) {
        super(id, path, dateTaken, dateAdded, dateModified, t);
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
