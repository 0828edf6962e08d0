/*
 * Reads and writes rows of the download table through the shared DatabaseManager handle. Each
 * instance method is synchronized on the single DownloadDao, so calls through it run one at a
 * time. queryUnfinished and queryByAppId open the database themselves, while the other methods
 * expect open() to have run already. Each Cursor returned here belongs to the caller, who must
 * close it.
 */
package com.cw.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cw.platform.model.DownLoad;
import com.cw.platform.util.LogHelper;

public class DownloadDao {

	private DownloadDao(Context context){
		this.context = context;
	}
	
	/**
	 * The static synchronized method locks on the class, so two threads can't create two
	 * instances; the first Context passed in is kept for good.
	 */
	public synchronized static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}
	
	/**
	 * Returns the new row id, or -1 on failure as SQLiteDatabase.insert does; COLUMN_ID is the
	 * null-column hack, used only when values is empty.
	 */
	public synchronized long insert2(ContentValues values){
		return DatabaseManager.getInstance(context).getDatabase().insert(TABLE_NAME, COLUMN_ID, values);
	}
	
	public synchronized  Cursor query(DownLoad.DownType downType){
		String selectSql = "";
		// Only finish takes the first branch, which gives finished rows newest first by
		// finish_time; any other type, null included, gives every row that is not finished, lowest
		// _id first. For example, passing DownType.wait still lists stop rows as well as wait
		// rows.
		if(DownLoad.DownType.finish.equals(downType))
			selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_STATUS + " = '" + downType.name() + "'" + " ORDER BY " + COLUMN_FINISH_TIME +" DESC";	
		else
			selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_STATUS + " <> '" + DownLoad.DownType.finish.name() + "' ORDER BY " + COLUMN_ID +" ASC";	
		
		LogHelper.info("selectSql", selectSql);
		return DatabaseManager.getInstance(context).getDatabase().rawQuery(selectSql, null);
	}
	
	/**
	 * Returns only the _id column of every row whose status is anything but finish.
	 */
	public synchronized  Cursor queryUnfinished(){
		if (!DatabaseManager.getInstance(context).isOpen()) {
			DatabaseManager.getInstance(context).open();
		}
		String selectSql = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME +
				" WHERE " + COLUMN_STATUS + " <> '" + DownLoad.DownType.finish.name() + "'";
		LogHelper.info("sql", selectSql);
		return DatabaseManager.getInstance(context).getDatabase().rawQuery(selectSql, null);
	}
	
	public synchronized boolean delete2(long id){
		// True only when at least one row with this _id was removed.
		return DatabaseManager.getInstance(context).getDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
	}
	
	public synchronized boolean update2(ContentValues values, long id){
		return DatabaseManager.getInstance(context).getDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
	}

	/**
	 * Each cursor row holds the _id of one download whose app_id equals appId; the cursor is empty
	 * when the app has no entry.
	 */
	public synchronized Cursor queryByAppId(int appId) {
		if (!DatabaseManager.getInstance(context).isOpen()) {
			DatabaseManager.getInstance(context).open();
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ").append(DownloadDao.COLUMN_ID).append(" FROM ").append(DownloadDao.TABLE_NAME).append(" where ").append(DownloadDao.COLUMN_APP_ID).append("=").append(appId);
		LogHelper.info("sql","has="+sql.toString());
		return DatabaseManager.getInstance(context).getDatabase().rawQuery(sql.toString(), null);
	}
	/**
	 * Turns every wait row into stop in one statement; returns false when no row was waiting.
	 */
	public synchronized boolean  stopWaitingTasks(){
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS,DownLoad.DownType.stop.name());
		return DatabaseManager.getInstance(context).getDatabase().update(TABLE_NAME, values,COLUMN_STATUS+" = ?",new String[]{DownLoad.DownType.wait.name()})>0;
	}

	private Context context;
	private static DownloadDao instance;

	public static final String TABLE_NAME = "download";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ICON_URL = "icon_url";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_VERSION= "version";
	public static final String COLUMN_APK_URL = "apk_url";
	public static final String COLUMN_TOTAL = "total";
	public static final String COLUMN_CURRENT = "current";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_APP_ID = "app_id";
	public static final String COLUMN_FINISH_TIME = "finish_time";

	/**
	 * Built once when the class loads and run by DatabaseManager's helper in onCreate; IF NOT
	 * EXISTS makes a second run leave the existing table alone.
	 */
	public static String CREATE_TABLE_SQL = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
			.append("(").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(COLUMN_ICON_URL).append( " TEXT,").append(COLUMN_NAME).append(" TEXT,")
			.append(COLUMN_VERSION).append(" VARCHAR(100),").append(COLUMN_APK_URL).append(" TEXT,")
			.append(COLUMN_TOTAL).append(" INTEGER,")
			.append(COLUMN_CURRENT).append(" INTEGER,")
			.append(COLUMN_APP_ID).append(" INTEGER,")
			.append(COLUMN_FINISH_TIME).append(" INTEGER,")
			.append(COLUMN_STATUS).append(" VARCHAR(100))").toString();
}
