/*
 * Holds app-wide constants: the SharedPreferences file names and the folders on external storage,
 * where pictures and videos go in subfolders of one base folder. The paths are built once, when
 * the class loads. Two static fields, a position list and a single position, are mutable and
 * shared by any code that reads them.
 */
package com.pelnetro.wellapp.constants;

import android.os.Environment;

import java.util.ArrayList;

public class Common {
	
	/** 存放app升级包信息 */
	public static final String SHARED_PREFERENCES_APPINFO_UPLOAD = "qzgrid_app_upload"; 
	
	/** 保存信息的SD卡路径 */
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getPath()+"/QZWG_TP/";
	
	/** 图片保存在SD卡的路径 */
	public static final String SAVE_TP_PATH = SAVE_PATH+"图片/";

	/** 视频保存在SD卡的路径 */
	public static final String SAVE_SP_PATH = SAVE_PATH+"视频/";
	
	/** 存放app信息 */
	public static final String SHARED_PREFERENCES_FILE_NAME = "qzgrid_share";
	
	public static ArrayList<Integer> posList = new ArrayList<Integer>();
	
	public static int pos = 0;
}
