package com.pelnetro.wellapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class AddrDataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "addr.db";
	private static final int DATABASE_VERSION = 1;
	
	private static AddrDataBaseHelper dbHelper = null;
	private AndroidDatabaseConnection connection = null;
	
	private AddrDataBaseHelper(Context mContext) {
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public synchronized static AddrDataBaseHelper getInstance(Context mContext) {
		if (dbHelper == null) {
			dbHelper = new AddrDataBaseHelper(mContext);
		}
		return dbHelper;
	}
	
	public AndroidDatabaseConnection getConnection() {
		if (connection == null) {
			connection = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(),true);
		}
		return connection;
	}
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {}
	
	@Override
	public void close() {
		super.close();
	}
}
