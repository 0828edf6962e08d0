/*
 * Keeps one process-wide SQLite handle for the file named by DB_NAME and hands it to data classes
 * such as DownloadDao. Callers get the singleton, call open() before getDatabase(), and the inner
 * helper creates the download table the first time the file is created.
 */
package com.cw.platform.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {

	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "changwan.db";
	/**
	 * Set once by getInstance; the Context from the first call is kept for every later caller.
	 */
	public static DatabaseManager instance;
	private SQLiteDatabase database = null;
	private Context mContext = null;
	private DatabaseHelper dbHelper = null;
	
	private DatabaseManager(Context context){
		this.mContext = context;
	}
	
	public static DatabaseManager getInstance(Context context){
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) instance = new DatabaseManager(context);
			}
		}
		return instance;
	}
	
	public void open(){
		// A new helper and handle are made only when there is no handle or the old one was closed;
		// an open handle is reused as is.
		if (database == null || !database.isOpen()) {
			dbHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
			try {
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				// If opening for writing throws, the code falls back to getReadableDatabase
				// instead of failing.
				database = dbHelper.getReadableDatabase();
			}
		}
	}
	
	public boolean isOpen(){
		if (database == null || !database.isOpen()) {
			return false;
		}
		return true;
	}
	
	public void close(){
	}
	
	/**
	 * Returns null until open() has run at least once.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,	SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DownloadDao.CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
