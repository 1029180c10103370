/*
 * Copies two bundled database files from assets "db/" into the app's data directory once per
 * increase in the app's versionCode. isUpdateDB compares that code with the one stored in default
 * shared preferences and stores the new one when it is higher; installDb then copies both files,
 * overwriting any existing ones.
 */
package com.pelnetro.wellapp.update.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 类名称：DBManager
 * 类描述：检测数据库版本更新
 */
public class DBManager {
	private String packageName;
	private Activity activity;
	private static final String VERSION_KEY = "versionCode";

	public DBManager(Activity activity) {
		this.activity = activity;
		packageName = this.activity.getPackageName();
	}

	/**
	 * Failures are printed and swallowed, so callers get no sign of whether the copy happened.
	 */
	public void installDb() {
		String DB_PATH = "/data/data/" + this.packageName + "/app_database/";
		String APP_DB_PATH ="/data/data/" + this.packageName +"/app_database/file__0/";
		String DB_ASSERTS_PATH = "db/";
		String DB_NAME = "Databases.db";
		String APP_DB_NAME = "0000000000000001.db";

		try {
			if (isUpdateDB()) {
					// This copy must run first: it creates app_database/, and the next call's
					// single-level mkdir can only create file__0/ inside an existing parent.
					copyDb(DB_PATH, DB_ASSERTS_PATH, DB_NAME);
					copyDb(APP_DB_PATH, DB_ASSERTS_PATH, APP_DB_NAME);

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyDb(String DB_PATH, String DB_ASSERTS_PATH, String DB_NAME)
			throws IOException {
		File dir = new File(DB_PATH);
		if (!dir.exists()) {
			dir.mkdir();
		}

		InputStream is = this.activity.getBaseContext().getAssets()
				.open(DB_ASSERTS_PATH + DB_NAME);
		OutputStream os = new FileOutputStream(DB_PATH + DB_NAME);

		byte[] buffer = new byte[1024];
		int length = 0;

		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}

		os.flush();
		if (is != null) {
			is.close();
		}
		if (os != null) {
			os.close();
		}
	}

	public boolean isUpdateDB() throws PackageManager.NameNotFoundException {
		boolean isUpdate = false;
		PackageInfo info = this.activity.getPackageManager().getPackageInfo(
				this.packageName, 0);
		int currentVersion = info.versionCode;
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(this.activity);
		// A missing value reads as 0, so any positive versionCode counts as new on first run;
		// stored 2 and installed 3 returns true and stores 3, after which it returns false.
		int lastVersion = preference.getInt("versionCode", 0);
		if (currentVersion > lastVersion) {
			isUpdate = true;
			preference.edit().putInt("versionCode", currentVersion).commit();
		}
		return isUpdate;
	}
}
