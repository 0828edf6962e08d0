/*
 * Runs APK downloads one at a time. startTask wraps a DownLoad in a DownloadTask, records it in
 * runningTasks and queues it on a single-thread pool. pauseTask and removeTask stop one task by
 * clearing its running flag and taking it out of the queue if it has not started. stopTask stops
 * every task and shuts the pool down, and startTask later replaces the pool. updateHandler swaps
 * the progress Handler for tasks already in the map and for new ones.
 */
package com.cw.platform.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.cw.platform.net.FileSizeUtil;
import com.cw.platform.model.DownLoad;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * DownloadTask 的 容器 用Map<DownLoad,DownloadTask>来保存 正在下载的游戏对象
 */
public class DownloadTaskManager {
    private static final String TAG = DownloadTaskManager.class.getSimpleName();

    private static DownloadTaskManager instance;

    public static final int BUFFER_SIZE = 8192;
    public static final String APK_SUFFIX = ".apk";
    /**
     * 缓存当前任务的Map ，key为当前下载App ，value 为 下载内容 DownloadTask
     */
    private static Map<DownLoad, DownloadTask> runningTasks;

    protected ThreadPoolExecutor threadPool;
    /**
     * Null until updateHandler is first called, so tasks started before that get a null handler.
     */
    private Handler handler;

    private DownloadTaskManager() {
        // One worker and an unbounded queue, so every started task waits its turn and none is
        // dropped while it stays in runningTasks.
        threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // With an unbounded queue, rejection happens only after shutdown; DiscardPolicy then drops
        // the task silently instead of throwing.
        threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        runningTasks = new HashMap<DownLoad, DownloadTask>();
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public synchronized void updateHandler(Handler handler) {
        this.handler = handler;
        if (!runningTasks.isEmpty()) {
            Iterator<Map.Entry<DownLoad, DownloadTask>> iter = runningTasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<DownLoad, DownloadTask > entry = iter.next();
                DownloadTask curTask = entry.getValue();
                curTask.setHandler(handler);
            }
        }
    }

    /**
     * 开启新的下载任务，线程池已终止时重新创建线程池
     */
    public synchronized void startTask(final DownLoad downLoad, Context context) {
        LogHelper.info(TAG,"开启新任务");
        // stopTask calls shutdownNow, which leaves the pool unusable, so a fresh pool with the
        // same settings is built here.
        if(threadPool.isShutdown()) {
            LogHelper.info(TAG,"上一次终止任务，重新开启线程池");
            threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        }
        DownloadTask newTask = new DownloadTask(downLoad,context,handler, true);
        // Starting an equal DownLoad again replaces the map entry; the earlier task is not told to
        // stop here.
        runningTasks.put(downLoad,newTask);
        threadPool.execute(newTask);
    }

    public synchronized void removeTask(DownLoad downLoad) {
        if (!runningTasks.isEmpty()) {
            //key为当前下载 app ，value 为 下载内容
            DownloadTask taskRun = runningTasks.remove(downLoad);
            if (null != taskRun) {
                LogHelper.error(TAG, "任务已移除:appName"
                        + downLoad.getName() + "任务数："+ runningTasks.size());
                // Clearing the flag lets a running task end itself, while threadPool.remove only
                // takes out a task still waiting in the queue.
                taskRun.setRunning(false);
                runningTasks.remove(taskRun);
                threadPool.remove(taskRun);
            }
        }
    }

    public synchronized void pauseTask(DownLoad downLoad) {
        if (null == downLoad) {
            LogHelper.info(TAG,"pauseTask 任务为空");
        } else {
            // Works like removeTask but accepts a null DownLoad. The task leaves the map, so a
            // later startTask builds a new DownloadTask.
            DownloadTask taskRun = runningTasks.remove(downLoad);
            if (null != taskRun) {
                LogHelper.info(TAG,"pauseTask 进入");
                taskRun.setRunning(false);
                threadPool.remove(taskRun);
            }
        }
    }

    public synchronized List<Runnable> stopTask(DownLoad downLoad) {
        LogHelper.info(TAG,"stopTask down");
        //停止当前
        pauseTask(downLoad);
        // 删除任务
        Collection<DownloadTask> tasks = runningTasks.values();
        Iterator<DownloadTask> taskIt = tasks.iterator();
        DownloadTask task;
        while (taskIt.hasNext()) {
            task = taskIt.next();
            LogHelper.info(TAG,"stopTask 遍历" + task.isRunning());
            // Every remaining task is flagged to stop before the map is cleared.
            task.setRunning(false);
        }
        if(runningTasks != null){
            runningTasks.clear();
        }
        // shutdownNow interrupts the running worker and returns the queued tasks that never
        // started.
        return threadPool.shutdownNow();
    }

    /**
     * 根据 DownLoad 的下载地址得到文件名 ， 如 12345.apk
     */
    public static String getFileName(DownLoad downLoad) {
        String url = downLoad.getDownUrl();
        // Returns null for an empty download URL.
        if (StringUtils.isEmpty(url)) {
            LogHelper.warn(TAG,"下载地址为空");
            return null;
        }
        // Takes the text after the last slash, or the whole URL when there is no slash, then
        // forces a single .apk ending. For example, .../12345.apk gives 12345.apk and .../get?id=7
        // gives get?id=7.apk.
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.endsWith(APK_SUFFIX)) {
            name = name.substring(0, name.length() - APK_SUFFIX.length());
            LogHelper.info(TAG,"截取名字=" + name);
        }
        name = name + APK_SUFFIX;
        LogHelper.info(TAG,"最终文件名=" + name);
        return name;
    }


    /**
     * 保证下载文件夹存在
     */
    public static boolean ensureDownloadDir() {
        // True when the folder already exists or mkdirs created it; false when the SD card is
        // unavailable or creation fails.
        boolean ensure = false;
        if (NetworkUtils.isSdCardAvailable()) {
            File dir = new File(AppConfig.DOWNLOAD_DIR);
            if (!dir.exists()) {
                ensure = dir.mkdirs();
            } else {
                ensure = true;
            }
        }
        return ensure;
    }


    /**
     * 获得该文件长度
     */
    public static long getContentLength(String urlStr) {
        long length;
        URL url = null;
        try {
            url = new URL(urlStr);
            length = FileSizeUtil.getContentLength(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // -2 marks a malformed URL; every other value comes from FileSizeUtil.
            length = -2;
        }
        return length;
    }

    public static void openInBrowser(Context context, String url) {
        // Only URLs beginning with http, which includes https, open a viewer; others are ignored.
        // A null url throws.
        if (url.startsWith("http")) {
            Intent downIntent = new Intent();
            downIntent.setAction(Intent.ACTION_VIEW);
            downIntent.setData(Uri.parse(url));
            context.startActivity(downIntent);
        }
    }
}
