/*
 * Abstract media record with a row id, file path, three timestamps, a thumbnail and a resource id;
 * subclasses report whether it is a video. Its natural order sorts by date_modified, newest first.
 */
package com.baidu.android.data.bean;

public abstract class BaseInfo implements Comparable<BaseInfo> {
    
    @Override
    public int compareTo(BaseInfo another) {
        // The reversed test gives descending order: with values 200 and 100, the item at 100
        // returns 1 and sorts after the one at 200. Comparing rather than subtracting avoids long
        // overflow when narrowing to int.
        if (date_modified < another.getDate_modified()) {
            return 1;
        } else if (date_modified > another.getDate_modified()) {
            return -1;
        } else {
            return 0;
        }
    }

    private long _id;

    private String _data;
    
    private long date_added;
    private long date_modified;
    private long datetaken;

    private ThumbnailInfo thumbnailInfo;
    
    private int resid;

    /**
     * Leaves numbers at 0 and path and thumbnail null until setters fill them.
     */
    public BaseInfo() {
    }

    /**
     * Sets every field except resid, which stays 0 until setResid.
     */
    public BaseInfo(long id, String path, long dateTaken, long dateAdded, long dateModified,
            ThumbnailInfo t) {
        
        _id = id;
        _data = path;
        datetaken = dateTaken;
        date_added = dateAdded;
        date_modified = dateModified;

        thumbnailInfo = t;
    }

    // 判断显示类型是否是视频
    public abstract boolean isVideo();

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String get_data() {
        return _data;
    }

    public void set_data(String _data) {
        this._data = _data;
    }
    
    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public long getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(long date_modified) {
        this.date_modified = date_modified;
    }

    public long getDatetaken() {
        return datetaken;
    }

    public void setDatetaken(long datetaken) {
        this.datetaken = datetaken;
    }

    public ThumbnailInfo getThumbnailInfo() {
        return thumbnailInfo;
    }

    public void setThumbnailInfo(ThumbnailInfo thumbnailInfo) {
        this.thumbnailInfo = thumbnailInfo;
    }

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}
}
