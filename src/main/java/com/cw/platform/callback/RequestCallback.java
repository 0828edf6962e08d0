package com.cw.platform.callback;

/**
 * ResultCallback 的别名
 */
public abstract class RequestCallback extends ResultCallback {
}
