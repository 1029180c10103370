/*
 * Holds fixed locations for update packages: a local download folder taken from Common.SAVE_PATH
 * and a server-relative update path.
 */
package com.pelnetro.wellapp.utils;

import com.pelnetro.wellapp.constants.Common;

import java.io.File;

public class Constants {
    /** 升级包下载目录 */
    public static final File DOWNLOAD_FILE = new File(Common.SAVE_PATH);
    /** version.json 与升级包在服务端的目录, 相对工程地址 */
    public static final String UPDATE_SERVICE_PATH = "update/";
}
