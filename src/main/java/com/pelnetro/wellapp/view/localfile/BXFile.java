/*
 * Describes one local media file. Only the selection flag can change after construction, for lists
 * that let the user pick files. Size and time are stored raw and formatted on demand through
 * FileUtil and TimeUitls.
 */
package com.pelnetro.wellapp.view.localfile;

import com.pelnetro.wellapp.utils.FileUtil;
import com.pelnetro.wellapp.utils.TimeUitls;

/**
 * 本地媒体文件: 路径、名称、大小、修改时间(秒)、类别、是否选中
 */
public class BXFile {
    public enum MimeType {
        IMAGE, VIDEO, MUSIC, DOC, TXT, PPT, XLS
    }

    private String fileName;
    private String filePath;
    private long fileSize;
    private long lastModifyTime;
    private MimeType mimeType;
    private boolean select;

    public BXFile(String filePath, long fileSize, long lastModifyTime, MimeType mimeType) {
        this.filePath = filePath;
        // The name is the text after the last '/'. For example, "/sdcard/a.jpg" gives "a.jpg". A
        // path without '/' makes lastIndexOf return -1, so the whole path is the name; a path
        // ending in '/' gives an empty name.
        this.fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        this.fileSize = fileSize;
        this.lastModifyTime = lastModifyTime;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileSizeStr() {
        // The size is formatted by FileUtil.getFormatSize, with 2 passed as its second argument.
        return FileUtil.getFormatSize(fileSize, 2);
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getLastModifyTimeStr() {
        return TimeUitls.getTime(lastModifyTime);
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
