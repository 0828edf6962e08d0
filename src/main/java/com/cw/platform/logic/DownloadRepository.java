/*
 * Maps download records between DownLoad objects and the download table through DownloadDao.
 * Inserts are keyed by app id, and updates and deletes by row id. One process-wide instance keeps
 * the first Context it is given, and every public method is synchronized on it, so calls from
 * different threads run one at a time. Column names written in toContentValues must match those
 * read back in queryByType, so a new column needs both places changed.
 */
package com.cw.platform.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cw.platform.database.DatabaseManager;
import com.cw.platform.database.DownloadDao;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.DownLoadItem;
import com.cw.platform.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:
 * 操作DAO的单例控制器
 */
public class DownloadRepository {
    private static DownloadRepository instance;
    private Context context;

    private DownloadRepository(Context context) {
        this.context = context;

    }

    /**
     * Later calls reuse the first instance, so the Context passed after the first call is ignored.
     */
    public synchronized static DownloadRepository getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRepository(context);
        }
        return instance;
    }

    /**
     * Returns the new row id from DownloadDao, or -1 without writing when a row with the same app
     * id already exists. The app id is narrowed to int for the lookup, so larger ids are compared
     * after truncation.
     */
    public synchronized long insert(DownLoad downLoad) {
        long result = -1;
        // 是否存在,不存在才添加
        if (!existsByAppId((int) downLoad.getAppId())) {
            // 转换实体对象
            ContentValues initialValues = toContentValues(downLoad);
            result = DownloadDao.getInstance(context).insert2(initialValues);
        } else {
            LogHelper.info("DownloadManager", "插入时已经存在该ID");
        }
        return result;
    }

    /**
     * Builds exactly two groups: index 0 holds records whose status is none and index 1 those
     * whose status is finish. Each count equals its list size, which is 0 for an empty list.
     * Records with any other status appear in neither group.
     */
    public synchronized List<DownLoadItem> getDownloadItems() {
        List<DownLoadItem> children = new ArrayList<DownLoadItem>();

        DownLoadItem item1 = new DownLoadItem();
        // The instance lock is reentrant, so calling the synchronized queryByType from here does
        // not block.
        List<DownLoad> downloadingItems = DownloadRepository.getInstance(context)
                .queryByType(DownLoad.DownType.none);

        if (downloadingItems.isEmpty()) {
            item1.setCount(0);
        } else {
            item1.setCount(downloadingItems.size());
        }
        item1.setDownLoads(downloadingItems);
        children.add(item1);

        DownLoadItem item2 = new DownLoadItem();
        List<DownLoad> downloadedItems = DownloadRepository.getInstance(context)
                .queryByType(DownLoad.DownType.finish);
        if (downloadedItems.isEmpty()) {
            item2.setCount(0);
        } else {
            item2.setCount(downloadedItems.size());
        }
        item2.setDownLoads(downloadedItems);
        children.add(item2);
        return children;
    }


    public synchronized List<DownLoad> queryByType(DownLoad.DownType downType){
        List<DownLoad> downloadeds = new ArrayList<DownLoad>();
        // A null cursor yields an empty list; otherwise the cursor is closed after every row has
        // been read.
        Cursor cursor = DownloadDao.getInstance(context).query(downType);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownLoad downLoad = new DownLoad();
                downLoad.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                downLoad.setCurDown(cursor.getLong(cursor.getColumnIndex("current")));
                downLoad.setTotalSize(cursor.getLong(cursor.getColumnIndex("total")));
                downLoad.setAppId(cursor.getLong(cursor.getColumnIndex("app_id")));
                downLoad.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                // status holds the enum name written by toContentValues and is turned back into a
                // DownType with fromString.
                downLoad.setDownType(DownLoad.DownType.fromString(cursor.getString(cursor
                        .getColumnIndex("status"))));
                downLoad.setDownUrl(cursor.getString(cursor.getColumnIndex("apk_url")));
                downLoad.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
                downLoad.setName(cursor.getString(cursor.getColumnIndex("name")));
                downLoad.setVersion(cursor.getString(cursor.getColumnIndex("version")));
                downloadeds.add(downLoad);
            }
            cursor.close();
        }
        return downloadeds;
    }

    public synchronized int count() {
        int count = 0;
        // Opens the database if needed and, unlike update, leaves it open afterwards.
        if (!DatabaseManager.getInstance(context).isOpen()) {
            DatabaseManager.getInstance(context).open();
        }
        Cursor cursor = DownloadDao.getInstance(context).queryUnfinished();
        if (cursor != null) {
            // The count is the number of rows returned by queryUnfinished, or 0 when the cursor is
            // null.
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public synchronized void clearAll() {
        // Does nothing when the database is closed, so it never opens the database just to stop
        // waiting tasks.
        boolean isOpen = DatabaseManager.getInstance(context).isOpen();
        if (isOpen) {
            DownloadDao.getInstance(context).stopWaitingTasks();
        }
    }

    public synchronized boolean deleteById(long id) {
        boolean result = false;
        result = DownloadDao.getInstance(context).delete2(id);
        return result;
    }

    public synchronized boolean update(DownLoad download) {
        // Remembers whether the database was open, so it closes it again only if this call opened
        // it; an already open connection stays open.
        boolean isDbOpen = DatabaseManager.getInstance(context).isOpen();
        if (!isDbOpen) {
            DatabaseManager.getInstance(context).open();
        }
        boolean result = false;
        ContentValues initialValues = toContentValues(download);
        // The row is chosen by download.getId(), the _id read in queryByType, and every other
        // column, app id included, is rewritten.
        result = DownloadDao.getInstance(context).update2(initialValues, download.getId());
        if (!isDbOpen) {
            DatabaseManager.getInstance(context).close();
        }
        return result;
    }


    public synchronized boolean existsByAppId(int appId) {
        boolean exists = false;
        // True only when the cursor is non-null and holds at least one row.
        Cursor cursor = DownloadDao.getInstance(context).queryByAppId(appId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        return exists;
    }

    /**
     * _id is not put, so the row id comes from the table on insert or from the id argument of
     * update2.
     */
    private ContentValues toContentValues(DownLoad download) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("icon_url", download.getIconUrl());
        initialValues.put("name", download.getName());
        initialValues.put("version", download.getVersion());
        initialValues.put("total", download.getTotalSize());
        initialValues.put("current", download.getCurDown());
        initialValues.put("app_id", download.getAppId());
        initialValues.put("finish_time", download.getFinishTime());
        initialValues.put("apk_url", download.getDownUrl());
        // A null download type throws a NullPointerException here.
        initialValues.put("status", download.getDownType().name());
        return initialValues;
    }

}
