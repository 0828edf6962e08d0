/*
 * Lets three screens each register one refresh listener, for tabs, log and auto log, and delivers
 * a RefreshType to it. Setting a listener replaces the previous one, and clearing sets it to null.
 * Each notify call starts a new thread, so onRefresh runs off the caller's thread and may overlap
 * other notifications. Nothing happens when no listener is set.
 */
package com.cw.platform.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 该类负责主界面的刷新机制
 */
public class RefreshEventManager {

    protected static List<RefreshListener> listeners = new ArrayList<>();
    private static RefreshListener tabListener = null;
    private static RefreshListener logListener = null;
    private static RefreshListener autoLogListener = null;

    /**
     * 设置autoLog的监听
     */
    public static void setAutoLogListener(RefreshListener autoLogListener) {
        RefreshEventManager.autoLogListener = autoLogListener;
    }

    /**
     * 清除autoLog的监听
     */
    public static void clearAutoLogListener() {
        RefreshEventManager.autoLogListener = null;
    }

    public static void setTabListener(RefreshListener listener) {
        RefreshEventManager.tabListener = listener;
    }

    public static void clearTabListener() {
        RefreshEventManager.tabListener = null;
    }

    public static void setLogListener(RefreshListener listener) {
        RefreshEventManager.logListener = listener;
    }

    public static void clearLogListener() {
        RefreshEventManager.logListener = null;
    }

    public static void notifyTab(final RefreshType refreshType) {
        // Copied to a local variable so that a clear between the null check and the call cannot
        // cause a NullPointerException.
        final RefreshListener listener = tabListener;
        if (listener != null) {
            new Thread() {

                @Override
                public void run() {
                    // The listener is read once before the thread starts, so clearing the field
                    // afterwards does not affect this call.
                    listener.onRefresh(refreshType);
                }
            }.start();
        }
    }

    public static void notifyLog(final RefreshType refreshType) {
        final RefreshListener listener = logListener;
        if (listener != null) {
            new Thread() {

                @Override
                public void run() {
                    listener.onRefresh(refreshType);
                }
            }.start();
        }
    }

    public static void notifyAutoLog(final RefreshType refreshType) {
        final RefreshListener listener = autoLogListener;
        if (listener != null) {
            new Thread() {

                @Override
                public void run() {
                    listener.onRefresh(refreshType);
                }
            }.start();
        }
    }

    public enum RefreshType {
        tab_recommend,
        tab_log_change,
        tab_log_err,
        tab_down_count,
        tip_bind
    }

    /**
     * Implementations are called on a background thread, so any view updates must be moved to the
     * main thread.
     */
    public interface RefreshListener {
        public void onRefresh(RefreshType refreshType);
    }
}
