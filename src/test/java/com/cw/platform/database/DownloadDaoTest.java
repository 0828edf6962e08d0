/*
 * Exercises DownloadDao against the SQLite database of the Robolectric application. Rows are
 * written through insert2 from ContentValues, changed with update2, stopWaitingTasks and delete2,
 * and read back through cursors by status, app id or unfinished state. Each test starts from new
 * DatabaseManager and DownloadDao singletons, so rows from one test never reach another.
 */
package com.cw.platform.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.cw.platform.model.DownLoad.DownType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

	/**
	 * Built anew for every test in setUp, against that test's application.
	 */
	private DownloadDao dao;

	@Before
	public void setUp() throws Exception {
		// Both are process-wide singletons; each test gets a fresh application, so start them anew.
		DatabaseManager.instance = null;
		Field f = DownloadDao.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the new row's id from insert2; later update2, delete2 and id checks use it.
	 */
	private long save(int appId, DownType type, long finishTime) {
		ContentValues v = new ContentValues();
		v.put(DownloadDao.COLUMN_NAME, "app" + appId);
		v.put(DownloadDao.COLUMN_APP_ID, appId);
		v.put(DownloadDao.COLUMN_STATUS, type.name());
		v.put(DownloadDao.COLUMN_FINISH_TIME, finishTime);
		return dao.insert2(v);
	}

	/**
	 * Closes the cursor even if getCount throws; every cursor a query returns must be closed.
	 */
	private int count(Cursor c) {
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void savesUpdatesReadsBackAndDeletesDownloads() {
		assertEquals(0, count(dao.queryUnfinished()));
		long a = save(7, DownType.wait, 0);
		long b = save(8, DownType.start, 0);
		assertEquals(1, count(dao.queryByAppId(7)));
		// DownType.none matches both the wait row and the start row.
		assertEquals(2, count(dao.query(DownType.none)));

		ContentValues done = new ContentValues();
		done.put(DownloadDao.COLUMN_STATUS, DownType.finish.name());
		assertTrue(dao.update2(done, b));
		Cursor finished = dao.query(DownType.finish);
		assertTrue(finished.moveToFirst());
		assertEquals(b, finished.getLong(finished.getColumnIndex(DownloadDao.COLUMN_ID)));
		finished.close();

		// Turns the remaining wait row a into stop and returns true; a second call finds nothing
		// to change and returns false.
		assertTrue(dao.stopWaitingTasks());
		assertFalse(dao.stopWaitingTasks());
		Cursor unfinished = dao.query(DownType.stop);
		assertTrue(unfinished.moveToFirst());
		assertEquals(DownType.stop.name(), unfinished.getString(unfinished.getColumnIndex(DownloadDao.COLUMN_STATUS)));
		unfinished.close();

		assertTrue(dao.delete2(a));
		// delete2 returns false for an id that is already gone.
		assertFalse(dao.delete2(a));
		assertEquals(0, count(dao.queryByAppId(7)));
	}

	@Test
	public void finishedDownloadsComeNewestFirst() {
		dao.queryUnfinished().close();
		long older = save(1, DownType.finish, 100);
		long newer = save(2, DownType.finish, 200);
		Cursor c = dao.query(DownType.finish);
		assertTrue(c.moveToFirst());
		// Column 0 holds the row id; the row with the later finish time (200) comes before the one
		// with 100.
		assertEquals(newer, c.getLong(0));
		assertTrue(c.moveToNext());
		assertEquals(older, c.getLong(0));
		c.close();
	}
}
