/*
 * Creates and opens the SQLite database "addr.db" as an ORMLite helper. The database is filled on
 * first creation from a bundled raw SQL script. One static instance holds the helper, and one
 * AndroidDatabaseConnection over the writable database is created lazily. A schema version change
 * does nothing.
 */
package com.pelnetro.wellapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.pelnetro.wellapp.gzcjapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AddrDataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "addr.db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Process-wide singleton, shared by every caller of getInstance.
	 */
	private static AddrDataBaseHelper dbHelper = null;
	private AndroidDatabaseConnection connection = null;
	private Context context;
	
	/**
	 * Stores the application context, so the helper does not keep an Activity alive while it can
	 * still read resources later in onCreate.
	 */
	private AddrDataBaseHelper(Context mContext) {
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		context = mContext.getApplicationContext();
	}
	
	public synchronized static AddrDataBaseHelper getInstance(Context mContext) {
		if (dbHelper == null) {
			dbHelper = new AddrDataBaseHelper(mContext);
		}
		return dbHelper;
	}
	
	/**
	 * Builds the connection on first call from the static helper's writable database, with the
	 * second argument set to true, then returns the same connection on each later call.
	 */
	public AndroidDatabaseConnection getConnection() {
		if (connection == null) {
			connection = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(),true);
		}
		return connection;
	}
	/**
	 * Runs only when the database file does not exist yet. It executes each non-blank line of
	 * res/raw/addr as one SQL statement, so a statement split over several lines would fail. An
	 * IOException is rethrown unchecked, which aborts the creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		// 地区库随应用发布: res/raw/addr.sql, 一行一条语句
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.addr), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().length() > 0) {
					sqliteDatabase.execSQL(line);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Version is 1 and the body is empty, so raising DATABASE_VERSION leaves the existing tables
	 * and data as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {}
	
	@Override
	public void close() {
		super.close();
	}
}
